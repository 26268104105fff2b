package com.dalvifen.dictbox;

import com.googlecode.toolkits.stardict.StarDict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The user's word lists: the lookup history, the bookmarks (starred words), the learned words,
 * the words saved from dictionaries, and the lists the user named, each a UserSettings kept in the
 * app's preferences.
 */
public class AppState {
    private static AppState instance;

    public final UserSettings historyList;
    public final UserSettings bookmarkList;
    public final UserSettings learnedList;
    public final UserSettings userSettings;
    private final Map<String, UserSettings> wordLists = new HashMap<>();
    private final List<String> wordListNames = new ArrayList<>();

    private AppState() {
        historyList = new UserSettings(PrefKeys.WORD_HISTORY);
        bookmarkList = new UserSettings(PrefKeys.BOOKMARKS);
        learnedList = new UserSettings(PrefKeys.LEARNED_WORDS);
        userSettings = new UserSettings(PrefKeys.USER_WORDS);
        JSONArray names = DictBoxApp.getPrefs().optJSONArray(PrefKeys.WORD_LIST_ORDER);
        for (int i = 0; names != null && i < names.length(); i++) {
            wordListNames.add(names.optString(i));
        }
    }

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /** Puts the word at the end of the history, kept with the first dictionary that holds it, and saves it. Blank words are not kept. */
    public void addToHistory(String word) {
        if (word == null || word.trim().length() == 0) {
            return;
        }
        StarDict dict = SyncManager.getInstance().findDictionaryForWord(word);
        historyList.addWordWithDict(word, dict != null ? dict.getId() : "", "", "", "", true, false);
        historyList.save(true);
    }

    /** The user's list of that name; a name not seen before gives a new, empty list. */
    public synchronized UserSettings getWordList(String name) {
        UserSettings list = wordLists.get(name);
        if (list == null) {
            list = new UserSettings(PrefKeys.WORD_LIST_PREFIX + name);
            wordLists.put(name, list);
        }
        return list;
    }

    /** Keeps the list under the name; a new name goes to the end of the list names. */
    public synchronized void putWordList(String name, UserSettings list) {
        wordLists.put(name, list);
        if (!wordListNames.contains(name)) {
            wordListNames.add(name);
            saveWordListNames();
        }
    }

    public synchronized List<String> getWordListNames() {
        return new ArrayList<>(wordListNames);
    }

    public synchronized void setWordListNames(List<String> names) {
        wordListNames.clear();
        wordListNames.addAll(names);
        saveWordListNames();
    }

    private void saveWordListNames() {
        DictBoxApp.putPref(PrefKeys.WORD_LIST_ORDER, new JSONArray(wordListNames));
        DictBoxApp.savePrefs();
    }
}
