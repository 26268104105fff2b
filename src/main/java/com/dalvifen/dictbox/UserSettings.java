package com.dalvifen.dictbox;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A saved word list (history, bookmarks, learned words, the user's own lists). Words keep the
 * order they were added in, oldest first; adding a word that is already there drops its old entry,
 * so the word moves to the end. The list lives in the app's preferences under its key, as a
 * JSONArray of {"word", "meaning", ...}.
 */
public class UserSettings {
    public final List<SavedWord> items = new ArrayList<>();
    private final String key;

    public UserSettings(String key) {
        this.key = key;
        JSONArray array = DictBoxApp.getPrefs().optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                if (array.optJSONObject(i) != null) {
                    items.add(new SavedWord(array.optJSONObject(i)));
                }
            }
        }
    }

    public int getCount() {
        return items.size();
    }

    /** The words of the list, oldest first (a copy). */
    public ArrayList<String> getWords() {
        ArrayList<String> words = new ArrayList<>();
        for (SavedWord item : items) {
            words.add(item.word);
        }
        return words;
    }

    public boolean contains(String word) {
        return findWord(word) != null;
    }

    /** The entry of the word, or null when the list does not hold it. */
    public SavedWord findWord(String word) {
        for (SavedWord item : items) {
            if (item.word.equals(word)) {
                return item;
            }
        }
        return null;
    }

    public void addWord(String word) {
        addEntry(word, "", "", "", "", true, false);
    }

    /**
     * Appends the word with its meaning, phonetic, example and note. The two flags are not kept:
     * every caller gives the list's defaults (true, false).
     */
    public void addEntry(String word, String meaning, String phonetic, String example, String note,
                         boolean saved, boolean notify) {
        remove(word);
        items.add(new SavedWord(word, meaning, phonetic, example, note));
    }

    /** Appends the word kept with the id of its dictionary, the other values as addEntry takes them. */
    public void addWordWithDict(String word, String dictId, String phonetic, String example, String note,
                                boolean saved, boolean notify) {
        addEntry(word, "", phonetic, example, note, saved, notify);
        items.get(items.size() - 1).dictId = dictId;
    }

    /** Drops the word's current entry, so that the entry added next replaces it. */
    public void prepareEntry(String word) {
        remove(word);
    }

    public void remove(String word) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).word.equals(word)) {
                items.remove(i);
            }
        }
    }

    /**
     * Puts the list into the preferences; with flush set, the preferences are written to their file
     * at once.
     */
    public void save(boolean flush) {
        JSONArray array = new JSONArray();
        try {
            for (SavedWord item : items) {
                array.put(item.toJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DictBoxApp.putPref(key, array);
        if (flush) {
            DictBoxApp.savePrefs();
        }
    }
}
