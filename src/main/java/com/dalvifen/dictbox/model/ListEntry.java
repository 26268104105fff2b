package com.dalvifen.dictbox.model;

/**
 * An entry of a named list that the user can see, sort and rename.
 */
public interface ListEntry {
    String name();

    /** Position key: a larger value is a more recent entry. */
    long order();
}
