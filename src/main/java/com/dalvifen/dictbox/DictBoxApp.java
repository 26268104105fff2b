/*
 * Holds the process-wide application state for the dictionary app. At startup it loads a JSON
 * preferences file into memory, prepares the external data folder, starts sync and image loading,
 * and sets up analytics and remote config. It also paces interstitial ads by action count and
 * elapsed time, and keeps one banner view that is reused across screens. It starts dictionary
 * downloads, relays their progress to registered listeners, and starts a new session after long
 * absences. The static helpers all reach this state through the instance that onCreate stores, so
 * they work only after onCreate has run. Interstitials are preloaded only after initAds.
 */
package com.dalvifen.dictbox;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration;
import com.google.android.libraries.ads.mobile.sdk.common.RequestConfiguration;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdPreloader;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.dalvifen.dictboxfa.R;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each DictDownloader started here reports to this object, which passes the events on to the
 * registered listeners. The pause and resume callbacks only flip downloadsPaused, which
 * startTranslation checks.
 */
public class DictBoxApp extends Application implements DictDownloader.DownloadListener, DownloadPauseListener {
    /**
     * Stays null until initAds creates it, so every reader copies it to a local and checks for
     * null first.
     */
    private static FullAdManager fullAdManager;

    /**
     * Set in onCreate. Until then getInstance returns null, and every static helper that reads
     * through it throws a NullPointerException.
     */
    static DictBoxApp instance;
    static String dataDirName = "dictboxdata";
    private Date appStartTime;
    /**
     * Stamped when an interstitial is dismissed and again right after one starts showing;
     * getLastFullAdTime compares it with the manager's last shown date.
     */
    private Date lastFullAdClosed;
    /**
     * Counts user actions in the current session. onNewSession resets it to zero, and
     * showFullAdInternal compares it with getFullAdThreshold.
     */
    private int actionCount;
    /**
     * Listeners that receive relayed download events. addDownloadListener keeps out duplicates;
     * events go out in the order the listeners were added.
     */
    private List downloadListeners;
    /**
     * Downloaders that have started and not yet finished. Entries are added in startDownload and
     * removed in onDownloadFinished, and findDownloadByUrl searches them.
     */
    private List pendingDownloads;
    /**
     * Number of interstitials shown this session. Each one raises the action threshold by one
     * interval, and it resets to zero on a new session.
     */
    private int fullAdsShownCount;
    public boolean premiumUnlocked;
    public boolean premiumPurchased;
    public boolean proAppInstalled;
    public int pendingAdCount;
    public UserSettings userSettings;
    /**
     * One Tracker per TrackerType, created the first time getTracker asks for it.
     */
    HashMap<TrackerType, Tracker> trackers = new HashMap<TrackerType, Tracker>();
    /**
     * Start of the current session. onMainActivityResumed starts no new session within five
     * minutes of it.
     */
    private Date lastSessionTime;

    //for banner ads management
    Date bannerLoadedTime;
    /**
     * Last time the main activity paused, used to decide whether a resume counts as coming back.
     */
    private Date lastMainActivityPause;
    /**
     * Last time an interstitial was preloaded or made an impression. At show time it is used to
     * log how long the ad sat in the cache.
     */
    private Date lastFullAdLoaded;
    /**
     * In-memory copy of the APPOPENCOUNT preference after this session's increment.
     */
    private int appOpenCount;
    public boolean initialized = true;
    public boolean adsEnabled = false;
    public boolean fetching = false;
    public int pendingChanges = 0;
    /**
     * Set when the process lifecycle reports ON_STOP.
     */
    public boolean inBackground = false;

    /**
     * adload start time
     */
    private Date adLoadStartTime;

    /**
     * sync data manager
     */
    public SyncManager syncManager;

    /**
     * While this is non-null, maybeFetchDictionaries starts no other fetch.
     */
    public DictFetchTask dictFetchTask;
    public TranslationTask translationTask;
    /**
     * Toggled by onPaused and onResumed. While it is true, startTranslation starts nothing.
     */
    public boolean downloadsPaused = false;
    /** Set when the user declines the older screen's "version discontinued" notice: not asked again in this run. */
    public boolean skipDiscontinuedNotice;

    /**
     * Created in initRemoteConfig near the end of onCreate. getFullAdIntervalSeconds reads from
     * it, so it can be used only after that point.
     */
    private FirebaseRemoteConfig remoteConfig;

    /**
     * config data
     */
    JSONObject prefs;
    /**
     * full ad
     */
    private boolean fullAdRequested;
    /**
     * Main activity currently attached, tracked by onMainActivityAttached and
     * onMainActivityDetached.
     */
    private MainActivity mainActivity;
    /**
     * Built by initAdHelper during onCreate, and left null if the constructor throws.
     */
    y8.a_2 adHelper;
    /**
     * Set by initAds. Until then loadFullAdIfNeeded returns without loading.
     */
    boolean adsInitialized;
    /**
     * Created lazily by getAnalytics under the class lock.
     */
    static FirebaseAnalytics firebaseAnalytics;

    /**
     * A single banner shared by every activity that calls loadBannerAd. It is built with the
     * application context and replaced once it is older than 15 minutes.
     */
    AdView bannerView;
    public Bitmap cachedBitmap;

    /**
     * Returns null before onCreate has stored the instance.
     */
    public static DictBoxApp getInstance() {
        return instance;
    }

    /**
     * Absolute path of the app's private files directory; getAppFilesDir returns the same value.
     */
    public static String getFilesDirPath() {
        return DictBoxApp.getInstance().getFilesDir().getAbsolutePath();
    }

    public static String getAppFilesDir() {
        return getFilesDirPath();
    }

    /**
     * The language code is put into the query unescaped, so "fa" gives
     * "/dictboxapp/online_dicts.json?&lang=fa", and AppUtils.buildUrl adds the rest.
     */
    public static String buildOnlineDictsUrl(String lang) {
        return AppUtils.buildUrl(String.format("/dictboxapp/online_dicts.json?&lang=%s", lang));
    }

    /**
     * getJSONObject throws when the APP_CONFIG key is missing or holds a non-object. In that case
     * a fresh empty object is returned, so callers never get null, but the empty object is not
     * stored back into prefs.
     */
    public static JSONObject getConfigSection() {
        JSONObject configSection = null;
        try {
            configSection = getPrefs().getJSONObject(PrefKeys.APP_CONFIG);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (configSection == null) {
            configSection = new JSONObject();
        }

        return configSection;
    }

    /**
     * When isHd is true the query also gets hdonly=true; otherwise it matches the plain offline
     * list URL.
     */
    public static String buildOfflineDictsUrl(String lang, boolean isHd) {
        if (isHd) {
            return AppUtils.buildUrl(String.format("/dictboxapp/offline_dicts.json?&lang=%s&hdonly=true",
                    lang));
        }
        return AppUtils.buildUrl(String.format("/dictboxapp/offline_dicts.json?&lang=%s", lang));
    }

    public static String buildLangsWithOfflineUrl() {
        return AppUtils.buildUrl("/dictboxapp/langs_have_offline_dicts.json?");
    }

    /**
     * Returns the live in-memory object. putPref changes it directly, and nothing reaches disk
     * until savePrefs runs.
     */
    public static JSONObject getPrefs() {
        return getInstance().prefs;
    }

    /**
     * Returns false unless the system reports that this app may draw over other apps.
     */
    public static boolean canDrawOverlays() {
        if (!Settings.canDrawOverlays(DictBoxApp.getInstance().getApplicationContext())) {
            return false;
        }

        return true;
    }

    /**
     * Each action raises the count, which setActionCount also logs, and then asks for a preload.
     * loadFullAdIfNeeded and loadFullAd skip the request for premium users, before initAds, and
     * after the preloader has started.
     */
    public static void onActionPerformed() {
        getInstance().setActionCount(getInstance().getActionCount() + 1);
        if (getInstance().getActionCount() >= 1) {
            getInstance().loadFullAdIfNeeded();
        }
    }

    /**
     * Only failure is logged. On success, fetchAndActivate has already made the fetched values
     * active.
     */
    private static void onRemoteConfigFetched(Task task) {

        if (!task.isSuccessful()) {
            Log.e("Text", "Remote Config fetch failed");
        }
    }

    /**
     * The interval default of 300 seconds is registered before fetching. Until fetchAndActivate
     * completes, getLong returns that default or the values activated earlier. Fetched values are
     * cached for at least an hour between network fetches.
     */
    private void initRemoteConfig() {
        FirebaseApp.initializeApp(this);
        remoteConfig = FirebaseRemoteConfig.getInstance();

        Map<String, Object> remoteConfigDefaults = new HashMap<>();

        remoteConfigDefaults.put("db_min_seconds_between_full_ads", 300);

        remoteConfig.setDefaultsAsync(remoteConfigDefaults);

        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600L) // cached for an hour
                .build();
        remoteConfig.setConfigSettingsAsync(settings);

        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> onRemoteConfigFetched(task));

    }

    /**
     * Errors from the constructor are printed and swallowed, which leaves adHelper null.
     */
    private void initAdHelper() {
        try {
            adHelper = new y8.a_2(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * adLoadStartTime is stamped before the skip check, so every call restarts the 40-minute clock
     * that onNewSession checks. The preloader starts only once per process: after fullAdRequested
     * is set, later calls just log the skip.
     */
    private void loadFullAd() {
        try {
            logEvent("admob_full_load", 1.0f);
            adLoadStartTime = new Date();

            String adUnitId = getFullAdUnitId();
            if (fullAdRequested) {
                logEvent("skip_load_full_admob", 1.0f);
                return;
            }

            AdRequest request =
                    new AdRequest.Builder(adUnitId).build();

            // The preloader is asked to keep two ads ready for this unit. Its callbacks only log,
            // and a successful preload also stamps lastFullAdLoaded for the cache-age logging at
            // show time.
            InterstitialAdPreloader.start(adUnitId, new PreloadConfiguration(request, 2),
                    new PreloadCallback() {
                        @Override
                        public void onAdFailedToPreload(String appodealAdUnit, LoadAdError adError) {
                            logEvent("admob_full_failed", 1.0f);

                        }

                        @Override
                        public void onAdsExhausted(@NonNull String appodealAdUnit) {
                            logEvent("admob_full_exhausted", 1.0f);
                        }

                        @Override
                        public void onAdPreloaded(@NonNull String appodealAdUnit, @NonNull ResponseInfo responseInfo) {
                            logEvent("admob_full_loaded", 1.0f);
                            lastFullAdLoaded = new Date();

                        }
                    });
            // Reached only if start did not throw. If it threw, a later call tries to start the
            // preloader again.
            fullAdRequested = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * adsInitialized is set first so that the loadFullAdIfNeeded call at the end is not skipped. A
     * failure while registering test devices is printed, and the manager is still created.
     */
    public void initAds() {
        adsInitialized = true;
        try {

            final List<String> testDeviceIds = Arrays.asList(new String[]
                    {
                            "AEB1DB23D36F099F3168656BFCB7D9CA",
                            "CD4DF5FB5E336405B5DD5CFB18F4D215",
                            "A850F1A06CEE43F13EDDE9A329CB451E",
                            "447D5AFFCEAD1E8DB23ADDC77BBEF44C",
                            "73E979A094F5D8EEA5D36942833A71CE",
                            "BB4B9B5D1B5B38265F8B2CCE2AEE5420",
                            "DDB9580798BFA6DF6D6315651B6245B1",
                            "C99B990F13910C9735BB3A93FAA55FD2",
                            "16E7C6019EB1C857C90442D8B85F637F"});

            MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Each call replaces the shared manager with a new one.
        fullAdManager = new FullAdManager(this);
        loadFullAdIfNeeded();

    }

    /**
     * Sets up the shared ImageLoader once, before any image loads. Images are cached in memory and
     * on disk in ARGB_8888 without scaling, on a pool of seven threads. The Handler is bound to
     * the calling thread's looper, which in onCreate is the main thread.
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_no_conten_image)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
            .displayer(new SimpleBitmapDisplayer())
            .cacheInMemory(true).cacheOnDisk(true)
            .imageScaleType(ImageScaleType.NONE)
            .handler(new Handler())
            .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
            .defaultDisplayImageOptions(options)
            .threadPoolSize(7)
            .threadPriority(4)
            .build();

        ImageLoader.getInstance().init(config);

    }

    /**
     * True when the package name contains "dictboxkid" anywhere.
     */
    public static boolean isKidApp() {
        return (getInstance().getPackageName().indexOf("dictboxkid") >= 0);
    }

    /**
     * Returns false only when the package manager throws NameNotFoundException for the name;
     * otherwise the package is treated as installed.
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * A null value removes the key. JSONObject.put throws JSONException for a null key or a
     * non-finite number, and in that case this returns false. Changes stay in memory until
     * savePrefs.
     */
    public static boolean putPref(String key, Object value) {
        try {
            if (value != null) {
                getPrefs().put(key, value);
            } else {
                getPrefs().remove(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Counts an app open by adding one to the stored APPOPENCOUNT, so 4 becomes 5, without saving
     * to disk. It resets the action and shown counters, so the threshold drops back to its first
     * value.
     */
    private void onNewSession() {
        lastSessionTime = new Date();

        int count = getPrefs().optInt("APPOPENCOUNT");
        count++;
        appOpenCount = count;
        putPref("APPOPENCOUNT", count);
        this.fullAdsShownCount = 0;
        actionCount = 0;

        // Reloads only when the last load attempt started more than 40 minutes ago (2,400,000 ms).
        // On the first session, from onCreate, the timestamp is still null.
        if (adLoadStartTime != null) {
            long adDiff = new Date().getTime() - adLoadStartTime.getTime();
            if (adDiff > 40 * 60 * 1000) {
                loadFullAdIfNeeded();
                logEvent("reload_fullad_becauseof_long_cache", 1.0f);
            }
        }

        logEvent("new_new_app_session", 1.0f);
    }

    /**
     * Turns spaces and dashes into underscores and adds the prefix, so "full-ad shown" becomes
     * "zzz_full_ad_shown". The result is cut to at most 40 characters, and the number goes in the
     * "value" parameter. Any error, such as a null name, is printed and the event is dropped.
     */
    public static void logEvent(String eventName, double value) {
        try {
            eventName = eventName.replace(" ", "_");
            eventName = eventName.replace("-", "_");
            Bundle bundle = new Bundle();
            bundle.putDouble("value", value);
            eventName = "zzz_" + eventName;
            eventName = eventName.substring(0, Math.min(40, eventName.length()));
            getAnalytics().logEvent(eventName, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void removePref(String key) {
        putPref(key, null);
    }

    /**
     * Concatenating with "" turns null arguments into the text "null" rather than failing. Note
     * that the name goes into item_id and the id into value.
     */
    public static void logSelectContent(String type, String name, String id) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("content_type", "" + type);
            bundle.putString("item_id", "" + name);
            bundle.putString("value", "" + id);
            getAnalytics().logEvent("select_content", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets an analytics user property. The third argument (every caller passes "") is not sent.
     */
    public static void setUserProperty(String name, String value, String id) {
        try {
            getAnalytics().setUserProperty(name, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole preferences object as one JSON string, replacing the file. It holds the
     * object's lock so the string is built from one consistent object. Errors are only logged at
     * debug level, and only when they have a message.
     */
    public static void savePrefs() {
        try {
            synchronized (getPrefs()) {
                org.apache.commons.io.FileUtils.writeStringToFile(new File(getInstance().getPreferencesPath()), getPrefs().toString());
            }
        } catch (Exception e) {
            if (e.getMessage() != null) {
                Log.d("", e.getMessage());
            }
        }
    }

    /**
     * Premium users never trigger a load, and nothing loads before initAds has run.
     */
    void loadFullAdIfNeeded() {
        boolean isPro = isPremiumUser();

        if (!isPro) {
            if (!adsInitialized) {
                return;
            }
            loadFullAd();
        }

    }

    /**
     * The order of steps matters: instance and prefs must be set before onNewSession and the
     * static helpers run. remoteConfig exists only after initRemoteConfig, near the end. The
     * AsyncTask class is loaded first, on the main thread, and a failure there is ignored.
     */
    @Override
    public void onCreate() {

        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable e) {
            e.printStackTrace();
        }

        super.onCreate();
        instance = this;

        // A missing, unreadable or malformed preferences file leaves an empty object, so the app
        // starts with defaults.
        if (prefs == null) {
            try {
                prefs = new JSONObject(org.apache.commons.io.FileUtils.readFileToString(new File(
                        getPreferencesPath()), Charset.forName("UTF-8")));
            } catch (Exception e) {
                prefs = new JSONObject();
            }
        }

        // If the path exists but is not a directory, it is deleted and created again. Any error,
        // such as missing storage permission, is ignored.
        try {
            File dirFile = new File(getExternalDataDir());
            dirFile.mkdirs();
            if (!dirFile.exists() || !dirFile.isDirectory()) {
                dirFile.delete();
                dirFile.mkdirs();
            }

        } catch (Exception e) {
        }

        initAdHelper();

        this.appStartTime = new Date();
        downloadListeners = new ArrayList();
        pendingDownloads = new ArrayList();
        // Starts the first session. adLoadStartTime is still null here, so no reload is triggered.
        onNewSession();
        StartupTask.run();
        syncManager = new SyncManager(true);
        syncManager.start();
        try {
            AppUtils.setup();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initImageLoader();
        checkProInstalled();

        logEvent("apponcreate", 1.0);

        try {
            ServiceController.getInstance().setActive(false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initRemoteConfig();

        // Registers for process-wide start and stop events so a pending interstitial can be shown
        // when the app returns to the foreground.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppLifecycleListener());
    }

    /**
     * Asks the sync manager to drop memory it can rebuild before passing the event on.
     */
    @Override
    public void onLowMemory() {
        Log.v("", "Low memory");
        SyncManager.getInstance().trimMemory();
        super.onLowMemory();
    }

    public int getActionCount() {
        return actionCount;
    }

    /**
     * The interstitial unit ID comes from a string resource, so each build flavour can supply its
     * own.
     */
    public static String getFullAdUnitId() {
        return getInstance().getString(R.string.admob_interstitial_main);
    }

    /**
     * Counts up to 10 each get their own event, such as "ad_action_count_3". Every larger count
     * shares one event name.
     */
    public void setActionCount(int actionCount) {
        this.actionCount = actionCount;
        if (actionCount <= 10) {
            logEvent("ad_action_count_" + this.actionCount, 1.0f);
        } else {
            logEvent("ad_action_count_greater_than_10", 1.0f);
        }
    }

    /**
     * Any one source is enough: a package name containing "pro" anywhere, either premium flag, the
     * installed pro app, the stored "user_upgraded" flag, or the ad helper's check.
     */
    public static boolean isPremiumUser() {
        boolean isPremium = getInstance().getPackageName().indexOf("pro") >= 0
                || getInstance().premiumPurchased || getInstance().premiumUnlocked
                || getInstance().proAppInstalled || getPrefs().optBoolean("user_upgraded") || getInstance().getAdHelper().A();
        return isPremium;
    }

    /**
     * Needs both the stored user setting, which defaults to off, and the system overlay
     * permission.
     */
    public static boolean isOverlayAdsEnabled() {
        boolean enabled = getPrefs().optBoolean(PrefKeys.OVERLAY_ENABLED, false);
        enabled = enabled && canDrawOverlays();
        return enabled;
    }

    /**
     * Gives "<external storage>/dictboxdata/<package name>", a per-app folder inside the shared
     * folder that onCreate creates.
     */
    public static String getAppDataDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dataDirName + "/"
                + DictBoxApp.getInstance().getPackageName();
    }

    public static String getExternalDataDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + dataDirName;
    }

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized FirebaseAnalytics getAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(DictBoxApp.getInstance());
        }
        return firebaseAnalytics;
    }

    public y8.a_2 getAdHelper() {
        return adHelper;
    }

    /**
     * Passes each progress update to every registered listener, in the order they were added, on
     * the caller's thread.
     */
    @Override
    public void onDownloadProgress(DictDownloader singleDictDownloader, int progress) {
        Iterator iter = downloadListeners.iterator();
        DictDownloader.DownloadListener listener;
        while (iter.hasNext()) {
            listener = (DictDownloader.DownloadListener)iter.next();
            listener.onDownloadProgress(singleDictDownloader, progress);
        }
    }

    /**
     * A successful download reloads the dictionaries before the listeners hear about it, so they
     * see the new list. The downloader is removed from the pending list last, so findDownloadByUrl
     * stops returning it.
     */
    @Override
    public void onDownloadFinished(DictDownloader singleDictDownloader, boolean isSucceeded) {
        if (isSucceeded) {
            SyncManager.getInstance().loadDictionaries();
        }
        Iterator iter = downloadListeners.iterator();
        DictDownloader.DownloadListener listener;
        while (iter.hasNext()) {
            listener = (DictDownloader.DownloadListener)iter.next();
            listener.onDownloadFinished(singleDictDownloader, isSucceeded);
        }
        pendingDownloads.remove(singleDictDownloader);
    }

    /**
     * The preferences file lives in private storage at "<filesDir>/preferences.json".
     */
    public String getPreferencesPath() {
        return this.getFilesDir().getAbsolutePath() + "/preferences.json";
    }

    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public enum TrackerType {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Returns the later of the last dismissal and the manager's last shown date. A missing value
     * counts as 24 hours ago, so with the default 300-second interval it never blocks a show. When
     * the manager exists, its date is used as returned.
     */
    public Date getLastFullAdTime() {

        Date lastClosed = lastFullAdClosed;
        if (lastClosed == null)
            lastClosed = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);
        Date helperDate = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);

        FullAdManager manager = fullAdManager;
        if (manager != null) {
            helperDate = manager.getLastShownDate();
        }

        if (helperDate.compareTo(lastClosed) > 0)
            return helperDate;

        return lastClosed;
    }

    /**
     * Values of zero or below fall back to 300 seconds; anything else is cast to int.
     */
    public int getFullAdIntervalSeconds() {
        long seconds = remoteConfig.getLong("db_min_seconds_between_full_ads");
        return seconds > 0L ? (int) seconds : 300;
    }

    public AdConfig getAdConfig() {
        return null;
    }

    /**
     * Synchronized, so each type gets one Tracker, which is then cached. The package-name checks
     * replace the default tracker for matching packages.
     */
    public synchronized Tracker getTracker(TrackerType trackerId) {
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;

            if (trackerId == TrackerType.APP_TRACKER) {
                t = analytics.newTracker("UA-00000000-1");
            } else {
                t = analytics.newTracker(R.xml.global_tracker);
            }

            if (getPackageName().contains(".translator")) {
                if (trackerId == TrackerType.APP_TRACKER) {
                    t = analytics.newTracker("UA-00000000-2");
                } else {
                    t = analytics.newTracker(R.xml.global_tracker);
                }
            }else if (getPackageName().contains("translate.speak")) {
                if (trackerId == TrackerType.APP_TRACKER) {
                    t = analytics.newTracker("UA-00000000-3");
                } else {
                    t = analytics.newTracker(R.xml.global_tracker);
                }
            }
            trackers.put(trackerId, t);

        }
        return trackers.get(trackerId);
    }

    /**
     * Uses the platform's self-permission check; only PERMISSION_GRANTED counts as true.
     */
    public boolean hasPermission(String permission) {
        int hasPermission = checkSelfPermission(permission);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public boolean hasStoragePermission() {
        return (hasPermission("android.permission.WRITE_EXTERNAL_STORAGE"));
    }

    /**
     * Returns the first pending downloader whose url equals the argument exactly. It returns null
     * when none matches, and downloaders with a null url are skipped.
     */
    public DictDownloader findDownloadByUrl(String urlString) {
        Log.v("", "url: " + urlString);
        DictDownloader dl;
        Iterator<DictDownloader> iter = pendingDownloads.iterator();
        while (iter.hasNext()) {
            dl = iter.next();
            if (dl.url != null) {
                if (dl.url.equals(urlString)) {
                    return dl;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the base context in one with the chosen night mode. If that throws, the plain base
     * context is used. MultiDex is installed after the base context is attached.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Context context = null;

        try {
            context = applyNightMode(base);
        } catch (Exception e) {
        }

        if (context != null) {
            super.attachBaseContext(context);
        } else
            super.attachBaseContext(base);
        androidx.multidex.MultiDex.install(this);
    }

    @Override
    public void onPaused() {
        downloadsPaused = true;
    }

    @Override
    public void onResumed() {
        downloadsPaused = false;
    }

    /**
     * Does nothing while downloads are paused. Otherwise each call starts a new task that reports
     * back to this object and replaces the field.
     */
    public void startTranslation(String from_lang, String to_lang) {
        if (downloadsPaused) {
            return;
        }
        translationTask = new TranslationTask();
        translationTask.callback = this;
        translationTask.execute(new String[]{from_lang, to_lang});
    }

    /**
     * Fetches only when no fetch is in progress, sync is available, and either no dictionary list
     * is stored or the sync manager holds none.
     */
    public void maybeFetchDictionaries() {
        if (dictFetchTask != null) {
            return;
        }
        if (!SyncManager.isAvailable()) {
            return;
        }
        if (!getPrefs().has(PrefKeys.DICT_LIST) || SyncManager.getInstance().getDictCount() <= 0) {
            if (dictFetchTask == null) {
                dictFetchTask = new DictFetchTask(true);
                dictFetchTask.execute(new String[0]);
            }
        }
    }

    /**
     * Store link that opens the pro app's listing.
     */
    public String getProStoreUrl() {
        return  "market://details?id=com.dalvifen.dictboxpro";
    }

    public void refreshState() {
    }

    /**
     * Only ever sets the flag to true here; a missing package leaves any earlier value unchanged.
     */
    public void checkProInstalled() {
        boolean proInstalled = DictBoxApp.isPackageInstalled("com.dalvifen.dictboxpro",
                this);
        if (proInstalled) {
            this.proAppInstalled = true;
        }
    }

    /**
     * Observes the whole process through ProcessLifecycleOwner. ON_START comes when the first
     * activity starts, and ON_STOP comes shortly after the last one stops.
     */
    public class AppLifecycleListener implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onMoveToBackground() {
            inBackground = true;
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onMoveToForeground() {
            showPendingFullAd();
        }
    }

    public void enableQuickSearchIfAvailable() {
        if (quicksearch.QuickSearchController.getInstance().isAvailable()) {
            quicksearch.QuickSearchController.getInstance().setEnabled(true);
        }
    }

    /**
     * The manager decides whether a pending interstitial should now appear; nothing happens before
     * initAds.
     */
    public void showPendingFullAd() {
        FullAdManager manager = fullAdManager;
        if (manager != null) {
            manager.onForeground();
        }
    }

    /**
     * Passes isCheck false, so the action threshold is skipped, but the minimum interval still
     * applies and the caller's activity is used for showing.
     */
    public void showFullAd(Activity activity) {
        DictBoxApp.getInstance().showFullAdInternal(false, false, null, activity);
    }

    /**
     * Duplicates are detected with equals through indexOf, so one listener registered twice still
     * gets one event.
     */
    public void addDownloadListener(DictDownloader.DownloadListener listener) {
        if (downloadListeners.indexOf(listener) >= 0) {
            // already added
            return;
        }
        downloadListeners.add(listener);
    }

    public void removeDownloadListener(DictDownloader.DownloadListener listener) {
        downloadListeners.remove(listener);
    }

    /**
     * Each call makes a new downloader, even for a URL already pending. It is added to the pending
     * list before the task runs, and this object is the downloader's listener.
     */
    public void startDownload(String urlString, boolean isHD) {
        Log.v("", "url: " + urlString);
        DictDownloader dl = new DictDownloader();
        dl.listener = this;
        dl.notHd = !isHD;
        pendingDownloads.add(dl);
        AppUtils.executeTask(dl, new String[]{urlString});
    }

    /**
     * The named packages are checked first. Otherwise the last two characters of the package name
     * are used, so "com.dalvifen.dictboxfa" gives "fa".
     */
    public String getLanguageCode() {

        // This exact package maps to "vi"; the checks after it match substrings of the package
        // name.
        if (getPackageName().equals("com.dalvifen.dictbox")) {
            return "vi";
        }
        if ((getPackageName().indexOf("dictsharp") >= 0))
            return "en";
        if ((getPackageName().indexOf("dictboxpic") >= 0))
            return "en";
        if ((getPackageName().indexOf("dictboxkid") >= 0))
            return "en";
        if ((getPackageName().indexOf("dictboxpro") >= 0))
            return "en";

        // The fallback of "en" stays only if the package name is shorter than two characters and
        // substring throws.
        String languageCode = "en";
        try {
            languageCode = getPackageName().substring(getPackageName().length() - 2,
                    getPackageName().length());
        } catch (Exception e) {
        }
        return languageCode;
    }

    /**
     * Setting 0 follows the system and keeps the current uiMode; 1 forces day and 2 forces night.
     * Any other value changes neither the default mode nor uiMode. The returned context carries
     * the override, so resources resolve in the chosen mode.
     */
    public Context applyNightMode(final Context context) {

        final Resources resources = context.getResources();
        int uiNightMode = resources.getConfiguration().uiMode;
        int nightMode = AppUtils.getNightMode(context);

        // 0 is auto mode follow system
        // 1 is day mode
        // 2 is night mode

        switch (nightMode) {

            case 0: {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            }
            break;

            case 1: {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                uiNightMode = Configuration.UI_MODE_NIGHT_NO;
            }
            break;

            case 2: {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                logSelectContent("", "", "");
                uiNightMode = Configuration.UI_MODE_NIGHT_YES;
            }
            break;
        }

        final Configuration overrideConfiguration = new Configuration(
                resources.getConfiguration());
        overrideConfiguration.uiMode = uiNightMode;

        return context.createConfigurationContext(overrideConfiguration);
    }

    public int getAppOpenCount() {

        return appOpenCount;
    }

    /**
     * Passes a null activity, so nothing can be shown; the call only runs the eligibility checks
     * and logging.
     */
    public boolean tryShowFullAd(boolean isForce) {
        return tryShowFullAdWithCallback(isForce, null);
    }

    /**
     * Returns the shared banner, making a new one when none exists or the current one is older
     * than 15 minutes. The first call counts as stale because the time starts at 24 hours ago. The
     * returned view stays GONE until its ad loads, so callers may briefly add an invisible view.
     */
    public AdView loadBannerAd(Activity activity) {
        logEvent("abanner_request_" + activity.getClass().getSimpleName(), 1.0f);
        if (bannerLoadedTime == null) {
            bannerLoadedTime = new Date(new Date().getTime() - 24 * 60 * 60 * 1000);
        }

        if (new Date().getTime() - bannerLoadedTime.getTime() > 15 * 60 * 1000) {
            bannerView = null;
        }

        if (bannerView == null) {
            bannerLoadedTime = new Date();
            logEvent("banner_admob_load", 1.0f);
            bannerView = new AdView(getApplicationContext());

            bannerView.setVisibility(View.GONE);
            // The size comes from the requesting activity's display, but the view itself uses the
            // application context.
            ads.request.AdSize adSize = computeBannerSize(activity);

            String adName = getString(R.string.admob_banner_main);
            ads.request.BannerAdRequest adRequest = new ads.request.BannerAdRequest.Builder(adName, adSize).build();

            // The lambda captures this view rather than the field. If a newer banner has replaced
            // it by the time the load finishes, showBanner leaves it hidden.
            AdView loader = bannerView;
            AdLoadCallback listener =
                    new AdLoadCallback() {
                private void showBanner(AdView banner) {
                    if (banner != bannerView) {
                        return;
                    }
                    banner.setVisibility(View.VISIBLE);
                    DictBoxApp.logEvent("banner_admob_loaded", 1.0f);
                }

                @Override
                public void onAdLoaded(@NonNull Object ad) {

                    BannerAd bannerAd = (BannerAd) ad;
                    // Visibility is changed on the activity's UI thread, because views must be
                    // changed there.
                    activity.runOnUiThread(() -> showBanner(loader));
                    bannerAd.setAdEventCallback(new BannerAdEventCallback() {
                        @Override
                        public void onAdImpression() {
                            logEvent("banner_admob_impression", 1.0f);
                        }
                    });
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    logEvent("banner_admob_load_failed", 1.0f);

                }
            };
            loader.loadAd(adRequest, listener);
        }

        return bannerView;
    }

    /**
     * Uses the shorter screen side in dp as the width, so 1080x2400 px at density 2.625 gives 411
     * dp, in either orientation.
     */
    private ads.request.AdSize computeBannerSize(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float density = displayMetrics.density;
        float widthPixels = displayMetrics.widthPixels;
        float heightPixels = displayMetrics.heightPixels;
        int widthDp = (int) (Math.min(widthPixels, heightPixels) / density);
        return ads.request.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, widthDp);
    }

    /**
     * With a null activity nothing is shown, so the callback's onDictDownloadRequested runs
     * immediately.
     */
    public boolean tryShowFullAdWithCallback(boolean force, DictsActionListener callback) {
        return showFullAdInternal(true, force, callback, null);
    }

    /**
     * Decides whether to show an interstitial and returns true only if one was shown. Premium
     * users never get one. When isCheck is true, the action count must also reach
     * getFullAdThreshold(). Unless isForce is set, the minimum interval since getLastFullAdTime()
     * must have passed. Either way, the callback hears onDictDownloadRequested exactly once: straight away
     * when nothing is shown, otherwise after the ad is dismissed or fails.
     */
    public boolean showFullAdInternal(boolean isCheck, boolean isForce, DictsActionListener callback, Activity activity) {

        int intervalTime = getFullAdIntervalSeconds();

        boolean canShow = false;

        // Premium users start, and stay, at false.
        if (!isPremiumUser())
            canShow = true;

        // The threshold applies only when isCheck is true. For example, 4 actions against a
        // threshold of 5 blocks the show.
        if (!isCheck || getActionCount() >= this.getFullAdThreshold()) {

        } else {
            canShow = false;
        }

        // Math.abs means a last-show time in the future also counts as too recent.
        long timeSpanDiff = new Date().getTime() - getLastFullAdTime().getTime();

        // With a 300-second interval and the last show 120 seconds ago, 120,000 ms is under
        // 300,000 ms, so the show is skipped unless forced.
        if (!isForce && Math.abs(timeSpanDiff) < (intervalTime * 1000)) {
            Log.e("", "Do not show full ads because of time span");
            logEvent("fullads_skip_becauseof_timespan", 1.0f);

            canShow = false;
        }

        boolean shown = false;

        // Nothing is shown without an activity, even when every check passes.
        if (canShow && activity != null) {

            boolean showFailed = false;

            try {
                String adUnitId = getFullAdUnitId();
                InterstitialAd interstitialAd;
                // Takes a preloaded ad out of the preloader's buffer. null means none is ready,
                // which is logged below as no ads.
                interstitialAd = InterstitialAdPreloader.pollAd(adUnitId);

                if (interstitialAd != null) {
                    interstitialAd.setAdEventCallback(new InterstitialAdEventCallback() {
                        @Override
                        public void onAdClicked() {}
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            lastFullAdClosed = new Date();
                            if (fullAdManager != null) {
                                fullAdManager.setShowing(false);
                            }
                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(() -> callback.onDictDownloadRequested());
                            }
                        }
                        @Override
                        public void onAdImpression() {
                            logEvent("admob_full_loaded", 1.0f);
                            lastFullAdLoaded = new Date();
                        }
                        @Override
                        public void onAdShowedFullScreenContent() {}
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull FullScreenContentError error) {
                            logEvent("admob_full_failed", 1.0f);
                            if (callback != null) {
                                new Handler(Looper.getMainLooper()).post(() -> callback.onDictDownloadRequested());
                            }
                        }
                    });
                    // The listener hears onDictsChanged just before the ad takes over the screen,
                    // and onDictDownloadRequested only after dismissal or failure.
                    if (callback != null) {
                        callback.onDictsChanged();
                    }
                    interstitialAd.show(activity);
                    FullAdManager manager = fullAdManager;
                    if (manager != null) {
                        manager.setShowing(true);
                    }
                    try {
                        logEvent("fulladsshow_admob", 1.0f);
                        long lastFullAdcachedTimeSpan = 0;
                        if (lastFullAdLoaded != null) {
                            lastFullAdcachedTimeSpan = new Date().getTime() - lastFullAdLoaded.getTime();
                        }
                        // Logs whether the ad waited more than 10 minutes after its load or
                        // impression. With no load time recorded the age is 0, so it counts as
                        // under 10 minutes.
                        if (Math.abs(lastFullAdcachedTimeSpan) > 10 * 60 * 1000) {
                            logEvent("fullads_cached_admob_greater_10min", 1.0f);
                        } else {

                            logEvent("fullads_cached_admob_smaller_10min", 1.0f);
                        }
                        shown = true;
                    } catch (Exception e) {
                        // the ad is already on screen, so it counts as shown
                        e.printStackTrace();
                        return true;
                    }
                }
            } catch (Exception e) {
                showFailed = true;
                e.printStackTrace();
            }

            // After a show, the counter rises and the close time is stamped at show start. Both
            // the next threshold and the interval check start from now.
            if (!showFailed) {
                try {
                    if (shown) {
                        fullAdsShownCount+=1;
                        lastFullAdClosed = new Date();
                    } else {
                        logEvent("should_show_full_but_no_ads", 1.0f);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Covers every path where nothing was shown, so the callback still hears
        // onDictDownloadRequested once.
        if (!shown && callback != null) {
            callback.onDictDownloadRequested();
        }

        return shown;
    }

    /**
     * Posts to the main looper, so it can be called from any thread.
     */
    public void showToast(String message) {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(DictBoxApp.getInstance(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Defaults of 5 and 10 apply when the keys are missing. If only the second key is missing, the
     * first keeps its configured value. After two shows this session the threshold is 5 + 2 × 10 =
     * 25 actions.
     */
    public int getFullAdThreshold() {

        int firsActionCount = 5, fullAdsShowInterval = 10;

        try {
            firsActionCount = getConfigSection().getInt("and-first-wordview-count-full-ads");
            fullAdsShowInterval = getConfigSection().getInt("and-wordview-count-full-ads");
        } catch (Exception e) {
            e.printStackTrace();
        }

        int fullAdThreshold = firsActionCount
                + DictBoxApp.getInstance().fullAdsShownCount
                * fullAdsShowInterval;

        return fullAdThreshold;
    }

    /**
     * Only the main activity's pauses are recorded.
     */
    public void onMainActivityPaused(Activity activity) {
        if (activity instanceof MainActivity) {
            lastMainActivityPause = new Date();
        }
    }

    /**
     * A new session starts only when at least five minutes have passed since the last
     * main-activity pause, or there was none, and at least five minutes have passed since the
     * session began. Resuming 10 minutes after a pause in a 20-minute-old session starts one;
     * resuming after 2 minutes does not.
     */
    public void onMainActivityResumed(Activity activity) {
        if (activity instanceof MainActivity) {
            boolean resumedComeBack = true;
            boolean newSession = true;
            if (lastMainActivityPause != null) {
                long sincePause = new Date().getTime() - lastMainActivityPause.getTime();

                if (Math.abs(sincePause) < (5 * 60 * 1000)) {
                    resumedComeBack = false;
                }
            }

            if (lastSessionTime != null) {
                long sinceSessionStart = new Date().getTime() - lastSessionTime.getTime();

                if (Math.abs(sinceSessionStart) < (5 * 60 * 1000)) {
                    newSession = false;
                }
            }

            if (resumedComeBack && newSession) {
                onNewSession();
            }
        }
    }

    public void showBackupDeprecatedToast() {
        Toast.makeText(getApplicationContext(), "Auto Backup with Dropbox is deprecated!", Toast.LENGTH_LONG).show();
    }

    public void onActivityStopped(Activity activity) {

    }

    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Keeps a reference only when the activity is a MainActivity.
     */
    public void onMainActivityAttached(Activity activity) {
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    /**
     * Clears the reference only for the same instance, so a newer main activity attached before
     * the old one detaches is kept.
     */
    public void onMainActivityDetached(Activity activity) {
        if (activity == mainActivity) {
            mainActivity = null;
        }
    }
}
