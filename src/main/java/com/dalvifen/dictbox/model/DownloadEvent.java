package com.dalvifen.dictbox.model;

/**
 * An EventBus message. Sound downloads use the long form: message "STOP_DOWNLOAD_ANIMATION",
 * the indicator to stop (itemIndex, the sound state, and itemKey), whether it succeeded, the word
 * and its language, and whether the word is spoken afterwards.
 */
public class DownloadEvent {
    public String message;
    public int itemIndex;
    public String itemKey;
    public boolean success;
    public String word;
    public String language;
    public boolean speakAfter;

    public DownloadEvent(String message) {
        this.message = message;
    }

    public DownloadEvent(String message, int itemIndex, String itemKey, boolean success, String word,
                         String language, boolean speakAfter) {
        this.message = message;
        this.itemIndex = itemIndex;
        this.itemKey = itemKey;
        this.success = success;
        this.word = word;
        this.language = language;
        this.speakAfter = speakAfter;
    }
}
