package com.dalvifen.dictbox.model;

/**
 * An app promoted in the navigation menu, read from the "db-more-apps" section of the app config.
 */
public class AppPromo {
    public String title;
    public String bundleId;
    public String iconUrl;
    public String targetUrl;
}
