package com.dalvifen.dictbox;

/**
 * Callback of the full-screen ad flow (DictBoxApp.showFullAdInternal / tryShowFullAdWithCallback).
 * The caller's own action goes in onDictDownloadRequested, which runs once the ad flow is over.
 */
public interface DictsActionListener {
    /**
     * A full-screen ad is about to show.
     */
    void onDictsChanged();

    /**
     * The ad flow is over: no ad was shown, or the ad was dismissed or failed to show.
     */
    void onDictDownloadRequested();
}
