package com.dalvifen.dictbox;

/**
 * App-wide translation state. The main screen checks translationsRequested when it resumes.
 */
public class TranslationManager {
    private static final TranslationManager instance = new TranslationManager();

    public boolean translationsRequested;

    public static TranslationManager getInstance() {
        return instance;
    }
}
