package com.dalvifen.dictbox.model;

import java.util.Locale;

/**
 * The language a user switched to: its code and its name in English.
 */
public class DictSwitchInfo {
    public String code;
    public String name;

    public DictSwitchInfo(String code) {
        this.code = code;
        this.name = Locale.forLanguageTag(code).getDisplayName(Locale.ENGLISH);
    }
}
