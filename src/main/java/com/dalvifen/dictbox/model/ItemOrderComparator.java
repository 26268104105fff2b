package com.dalvifen.dictbox.model;

import java.util.Comparator;

/**
 * Sorts list entries most recent first.
 */
public class ItemOrderComparator implements Comparator<ListEntry> {
    @Override
    public int compare(ListEntry a, ListEntry b) {
        return Long.compare(b.order(), a.order());
    }
}
