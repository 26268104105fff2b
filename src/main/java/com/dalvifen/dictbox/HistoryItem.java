package com.dalvifen.dictbox;

import org.json.JSONObject;

/**
 * An entry of the stored word history (PrefKeys.WORD_HISTORY).
 */
public class HistoryItem extends SavedWord {
    public HistoryItem(JSONObject json) {
        super(json);
    }
}
