package com.dalvifen.dictbox;

/**
 * What the app's tasks and dialogs ask of the main screen: the first-run dictionary extraction
 * (started, progress in percent, done), showing the result of a purchase, and refreshing what it
 * shows.
 */
public interface ActivityCallbacks {
    void onExtractStarted();

    void onExtractProgress(int progress);

    /** The extraction is over and the dictionaries are reloaded. */
    void onDataReset();

    void removeAds();

    void showDictMenu();

    void reloadMeaningPage();

    void refreshResults();
}
