package com.dalvifen.dictbox;

/**
 * Told when downloads must hold off (a download that must not be doubled is running) and when
 * they may go on again.
 */
public interface DownloadPauseListener {
    void onPaused();

    void onResumed();
}
