package com.dalvifen.dictbox;

import java.util.Locale;

/** The language codes of the offline translator, made from the app's language codes. */
public class TranslatorLanguages {
    private static final TranslatorLanguages instance = new TranslatorLanguages();

    public static TranslatorLanguages getInstance() {
        return instance;
    }

    /** The translator names a language by its language code alone: "en-US" becomes "en". */
    public String toTranslatorCode(String language) {
        if (language == null || language.trim().length() == 0) {
            return null;
        }
        return language.trim().toLowerCase(Locale.ROOT).split("[-_]")[0];
    }

    /** A translation needs two different known languages ("auto" is not one). */
    public boolean isPairSupported(String source, String target) {
        return source != null && target != null && !source.equals(target)
                && !source.equals("auto") && !target.equals("auto");
    }
}
