package com.dalvifen.dictbox.model;

/**
 * An entry of the word action menu: the action type, the key it acts on (a word list's name, a
 * dictionary id) and the title shown.
 */
public class MenuAction {
    public int type;
    public String key;
    public String title;

    public MenuAction(int type, String key, String title) {
        this.type = type;
        this.key = key;
        this.title = title;
    }
}
