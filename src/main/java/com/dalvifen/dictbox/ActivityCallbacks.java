package com.dalvifen.dictbox;

/**
 * What the app's tasks and dialogs ask of the main screen: the first-run dictionary extraction
 * (its start, progress and end, DictFetchTask.Listener), showing the result of a purchase, and
 * refreshing what it shows.
 */
public interface ActivityCallbacks extends DictFetchTask.Listener {
    void removeAds();

    void showDictMenu();

    void reloadMeaningPage();

    void refreshResults();
}
