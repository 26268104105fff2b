package com.dalvifen.dictbox;

import com.googlecode.toolkits.stardict.StarDict;

/** One dictionary's meaning of a looked-up word, as one block of the meaning page. */
public class MeaningEntry {
    public StarDict dict;
    public String word;
    public String meaning;

    public String getHtml() {
        return meaning != null ? meaning : "";
    }
}
