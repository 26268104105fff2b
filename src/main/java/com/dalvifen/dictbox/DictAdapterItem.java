package com.dalvifen.dictbox;

/** A word list that shows a meaning fetched later beside each word. */
public interface DictAdapterItem {
    /** Redraws the row of this word, now that its meaning is known. */
    void refreshRowForText(String text);
}
