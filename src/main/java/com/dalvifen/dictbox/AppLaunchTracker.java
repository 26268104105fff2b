package com.dalvifen.dictbox;

/**
 * Reports each start of the main screen to analytics, with the app's open count as its value.
 */
public class AppLaunchTracker {
    private static final AppLaunchTracker instance = new AppLaunchTracker();

    public static AppLaunchTracker getInstance() {
        return instance;
    }

    public void onAppStarted() {
        DictBoxApp.logEvent("app_started", DictBoxApp.getInstance().getAppOpenCount());
    }
}
