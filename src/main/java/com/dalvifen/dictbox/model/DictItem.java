package com.dalvifen.dictbox.model;

/**
 * A word list as the dialogs offer it: its name and its kind.
 */
public class DictItem {
    public String listName;
    public int listType;

    public DictItem(String listName, int listType) {
        this.listName = listName;
        this.listType = listType;
    }
}
