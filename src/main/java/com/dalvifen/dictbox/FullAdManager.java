package com.dalvifen.dictbox;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.Date;

/**
 * Keeps the state of the full-screen ad between DictBoxApp's show calls: whether one is on screen,
 * when one was last shown, and which activity is in front. When the app comes back to the
 * foreground, a full ad that is due (DictBoxApp's action-count and interval checks) is shown there.
 */
public class FullAdManager {
    private static Activity startedActivity;
    private static boolean tracking;

    private final DictBoxApp app;
    private boolean showing;
    private Date lastShownDate;

    public FullAdManager(DictBoxApp app) {
        this.app = app;
        // None shown yet: a day back, the same fallback DictBoxApp uses.
        lastShownDate = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);
        synchronized (FullAdManager.class) {
            if (!tracking) {
                tracking = true;
                app.registerActivityLifecycleCallbacks(new ActivityTracker());
            }
        }
    }

    /**
     * While an ad is on screen it counts as shown just now, so no second one follows it.
     */
    public synchronized Date getLastShownDate() {
        if (showing) {
            return new Date();
        }
        return lastShownDate;
    }

    public synchronized void setShowing(boolean showing) {
        this.showing = showing;
        lastShownDate = new Date();
    }

    public void onForeground() {
        Activity activity = startedActivity;
        boolean adOnScreen;
        synchronized (this) {
            adOnScreen = showing;
        }
        if (!adOnScreen && activity != null && !activity.isFinishing()) {
            app.showFullAdInternal(true, false, null, activity);
        }
    }

    private static class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivity = activity;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (startedActivity == activity) {
                startedActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
