package com.dalvifen.dictbox;

import com.googlecode.toolkits.stardict.StarDict;

/**
 * A dictionary with a fixed place on the meaning page: the user's dictionary order does not hold it,
 * so it gets no ordering menu and moving the others leaves it where it is.
 */
public class NonOrderableDictionary extends StarDict {
    protected NonOrderableDictionary(String id, String name) {
        super(id, name);
    }
}
