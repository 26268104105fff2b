// Stand-in for Google Analytics for Android (com.google.android.gms.analytics, not served by
// Maven Central): hands out trackers that log their hits instead of sending them.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    /** A tracker configured by an XML resource; the stand-in names it by the resource id. */
    public Tracker newTracker(int configResId) {
        return new Tracker("res:" + configResId);
    }
}
