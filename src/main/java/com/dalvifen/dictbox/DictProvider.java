package com.dalvifen.dictbox;

/**
 * A dictionary whose meanings are fetched rather than read from files. Its block on the meaning page
 * starts hidden, and the result of lookup shows or hides it.
 */
public abstract class DictProvider extends NonOrderableDictionary {

    public interface ResultCallback {
        void onResult(DictProvider dictProvider, String word, Object result, boolean success);

        void onError(DictProvider dictProvider, String word);
    }

    protected DictProvider(String id, String name) {
        super(id, name);
    }

    @Override
    public boolean isOnline() {
        return true;
    }

    /** Looks the word up and hands the result to the callback on the main thread. */
    public abstract void lookup(String word, ResultCallback callback);
}
