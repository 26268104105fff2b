package com.dalvifen.dictbox;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A word kept in a word list, with what was saved along with it.
 */
public class SavedWord {
    public String word;
    public String meaning;
    public String phonetic;
    public String example;
    public String note;

    public SavedWord(String word, String meaning, String phonetic, String example, String note) {
        this.word = word;
        this.meaning = meaning;
        this.phonetic = phonetic;
        this.example = example;
        this.note = note;
    }

    public SavedWord(JSONObject json) {
        this(json.optString("word", ""), json.optString("meaning", ""), json.optString("phonetic", ""),
                json.optString("example", ""), json.optString("note", ""));
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("word", word).put("meaning", meaning).put("phonetic", phonetic)
                .put("example", example).put("note", note);
    }
}
