package com.dalvifen.dictbox;

/**
 * A row of the word list. Type 1 is a word, 3 a feature card (icon, title, description, action id)
 * and 4 a translation.
 */
public class WordItem {
    public String word;
    public int type = 1;
    public int iconRes;
    public int actionId;
    public String description;
    public String subtitle;
    public boolean loading;

    public WordItem(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }

    public int getType() {
        return type;
    }

    public int getActionId() {
        return actionId;
    }

    public int getIconResId() {
        return iconRes;
    }

    public String getDescription() {
        return description;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /** Whether the row comes from the online translator rather than the offline dictionaries. */
    public boolean isOnlineItem() {
        return false;
    }

    /** Whether the word's sound is being fetched. */
    public boolean isLoading() {
        return loading;
    }
}
