package com.dalvifen.dictbox;

/** A word-list row found for the typed text: a dictionary word, a feature card or a translation. */
public class SearchResultItem extends WordItem {
    public String meaning;
    public boolean translated;
    public String translateUrl;

    public SearchResultItem(String word, String subtitle) {
        super(word);
        this.subtitle = subtitle;
    }

    @Override
    public boolean isOnlineItem() {
        return translated;
    }

    /** A translation row describes itself by its translation. */
    @Override
    public String getDescription() {
        return description != null ? description : meaning;
    }
}
