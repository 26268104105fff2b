package com.dalvifen.dictbox;

import com.googlecode.toolkits.stardict.StarDict;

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
    /** The id of the dictionary the word is kept with, "" when none. */
    public String dictId = "";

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
        dictId = json.optString("dict", "");
    }

    public String getWord() {
        return word;
    }

    public String getMeaning() {
        return meaning;
    }

    /** The name of the installed dictionary the word is kept with, "" when none. */
    public String getDictName() {
        StarDict dict = SyncManager.getInstance().findDictionary(dictId);
        return dict != null ? dict.getName() : "";
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("word", word).put("meaning", meaning).put("phonetic", phonetic)
                .put("example", example).put("note", note).put("dict", dictId);
    }
}
