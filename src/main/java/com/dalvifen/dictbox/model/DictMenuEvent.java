package com.dalvifen.dictbox.model;

/**
 * An entry of a dictionary's title menu: the label shown, the action code and the dictionary it
 * acts on.
 */
public class DictMenuEvent {
    public String label;
    public int action;
    public String dictId;

    public DictMenuEvent(String label, int action, String dictId) {
        this.label = label;
        this.action = action;
        this.dictId = dictId;
    }
}
