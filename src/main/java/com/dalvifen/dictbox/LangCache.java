package com.dalvifen.dictbox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The language of words, as the offline dictionaries holding them tell it, remembered per word. */
public class LangCache {
    private static final LangCache instance = new LangCache();
    private final Map<String, String> languages = new ConcurrentHashMap<>();

    public static LangCache getInstance() {
        return instance;
    }

    /** The word's language, or null when no dictionary holds the word. */
    public String getLanguage(String word) {
        String language = languages.get(word);
        if (language == null) {
            language = SyncManager.getInstance().detectLanguage(word);
            if (language != null) {
                languages.put(word, language);
            }
        }
        return language;
    }
}
