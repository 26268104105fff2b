package com.dalvifen.dictbox;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the dictionaries' words for the typed text off the main thread, then shows them in the
 * word list, unless the search was cancelled meanwhile (SyncManager.cancelPending).
 */
public class LookupRunnable implements Runnable {
    private final MainActivity activity;
    private final String text;
    private final int generation;

    public LookupRunnable(MainActivity activity, String text) {
        this.activity = activity;
        this.text = text.trim();
        this.generation = SyncManager.getInstance().pendingGeneration();
    }

    @Override
    public void run() {
        final List items = new ArrayList();
        for (String word : SyncManager.getInstance().listWords(text)) {
            items.add(new SearchResultItem(word, null));
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (generation == SyncManager.getInstance().pendingGeneration()) {
                    activity.results = items;
                    activity.refreshDictList();
                }
            }
        });
    }
}
