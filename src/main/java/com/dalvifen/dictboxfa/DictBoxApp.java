/*
 * Keeps app-wide state for the process: a JSON preferences object read from the app's files
 * directory when the app is created and written back by savePreferences, a lazily built cache of
 * analytics trackers, and the list of downloads in progress. It implements DictBoxListener itself
 * so that each download's progress and finish events are passed on to every registered listener.
 * At creation it also makes the offline dictionaries directory on external storage and starts a
 * DictsLoadTask when OBB or bundled asset dictionaries still need installing. The static helpers
 * all go through the instance set in onCreate, so they only work after onCreate has run.
 */
package com.dalvifen.dictboxfa;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DictBoxApp extends Application implements DictBoxListener {

	public DictsLoadTask assetTask;
	private List<DictBoxListener> listeners;
	JSONObject prefsJson;
	private List<DownloadItem> downloads;
	public boolean offlineReady;
	/**
	 * Maps each TrackerId to its Tracker; entries are added only by getTracker.
	 */
	HashMap trackers = new HashMap<>();
	
	public static String offlineDictsUrl(String base){
		return String.format("http://dictbox-server.example/dictboxapp/offline_dicts.json?&lang=%s&appid=%s", base,DictBoxApp.getInstance().getPackageName());
	}

	public static String langsWithOfflineDictsUrl(){
		return String.format("http://dictbox-server.example/dictboxapp/langs_have_offline_dicts.json?&appid=%s", DictBoxApp.getInstance().getPackageName());
	}
	
	
    static String dataDirName = "dictboxdata";
    static DictBoxApp instance = null;

	/**
	 * Synchronized so that two threads asking for the same id cannot both build a tracker.
	 * APP_TRACKER is built from a property id string and any other id from the
	 * R.xml.global_tracker config, and the tracker is cached so later calls return the same one.
	 */
	synchronized Tracker getTracker(TrackerId trackerId) {
		if (!trackers.containsKey(trackerId)) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker tracker;
			if (trackerId == TrackerId.APP_TRACKER) {
				tracker = analytics.newTracker("UA-XXXXXXXX-X");
			} else {
				tracker = analytics.newTracker(R.xml.global_tracker);
			}
			trackers.put(trackerId, tracker);

		}
		return (Tracker) trackers.get(trackerId);
	}

    /**
     * A non-null value replaces any existing entry, and null removes the key. The change lives
     * only in memory until savePreferences runs. Returns false when JSONObject.put throws, for
     * example on a NaN or infinite number.
     */
    public static boolean setPreference(String name, Object value) {
        boolean ret;
        try {
            if (value != null) {
                getPrefsJson().put(name, value);
            } else {
                getPrefsJson().remove(name);
            }
            ret = true;
        } catch (JSONException e) {
            e.printStackTrace();
            ret = false;
        }
        return ret;
    }

    public static void removePreference(String name) {
        setPreference(name, null);
    }

	/**
	 * Any failure, such as a missing key, is swallowed and the literal default is returned
	 * instead.
	 */
	public static String getDeviceId() {

		String deviceId = "YOUR_DEVICE_ID";
		try {
			deviceId = getPrefsJson().getString(Config.deviceIdKey);
		} catch (Exception e) {

		}

		return deviceId;

	}
	
	/**
	 * Null until onCreate has assigned it.
	 */
	public static DictBoxApp getInstance() {
		return instance;
	}

	public static JSONObject getPrefsJson() {
		return getInstance().prefsJson;
	}

    /**
     * Overwrites the whole file with the current JSON. Failures are only logged, so callers cannot
     * tell whether the write succeeded.
     */
    public static void savePreferences() {
        try {
            FileUtils.writeStringToFile(new File(getInstance().getPreferencesPath()), getPrefsJson().toString());
        } catch (Exception ex) {
            Log.d("", ex.getMessage());
        }
    }

	@Override
	public void onProgress(DownloadItem item, int progress) {
		for (DictBoxListener listener : listeners) {
			listener.onProgress(item, progress);
		}
	}

	/**
	 * Listeners are told before the item is removed, so they can still look it up with
	 * findDownload during the callback.
	 */
	@Override
	public void onFinished(DownloadItem item, boolean cancelled) {
		for (DictBoxListener listener : listeners) {
			listener.onFinished(item, cancelled);
		}
		downloads.remove(item);
	}
	
	/**
	 * Duplicates, judged by equals, are skipped so that a listener gets each event once.
	 */
	public void addListener(DictBoxListener listener){
		if(listeners.indexOf(listener)<0)
			listeners.add(listener);
	}
	
	public void removeListener(DictBoxListener listener){
		listeners.remove(listener);
	}

	/**
	 * The item stays in downloads until onFinished removes it.
	 */
	public void startDownload (String url) {
		Log.v("", "url: " + url);
		
		DownloadItem item = new DownloadItem();
		item.app = this;
		downloads.add(item);
		Downloader.execute(item, new String[]{url});
	
	}
	
	/**
	 * Returns the first tracked item whose url equals the argument, skipping items with a null
	 * url, or null if none match.
	 */
	public DownloadItem findDownload(String url){
		Log.v("", "url: " + url);
		for(DownloadItem it:downloads){
			if(it.url!=null && it.url.equals(url)){
				return it;
			}
		}
		
		return null;
	}
	
	/**
	 * Posting through a main-looper Handler lets callers on any thread, such as download
	 * callbacks, trigger the toast.
	 */
	public void showToast(final String message) {
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new ToastRunnable(this, message));
	}
	
	public String getOfflineDictsDir(){
		return Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+dataDirName+"/"+DictBoxApp.getInstance().getPackageName();
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		try{
			// A missing or unparsable file leaves an empty preferences object rather than a null
			// one.
			prefsJson = new JSONObject(FileUtils.readFileToString(new File(this.getPreferencesPath()), Charset.forName("UTF-8")));
		}catch (Exception ex){
			prefsJson = new JSONObject();
		}
		
		try {
			File dctDir = new File(getOfflineDictsDir());
			dctDir.mkdirs();
			// If the path already exists as a plain file, mkdirs cannot make the directory, so the
			// file is deleted and mkdirs is tried again.
			if(!dctDir.exists() || !dctDir.isDirectory()){
				dctDir.delete();
				dctDir.mkdirs();
			}
			
		} catch (Exception e) {
		}
		// Start the install task when an OBB or the bundled asset dictionaries still need installing
		boolean shouldInstallObb = NetworkUtil.isObbAvailable() && (getPrefsJson().has(Config.obbKey) || NetworkUtil.getInstance().getInstalledCount()<=0);
		boolean shouldInstallAsset = Config.hasAssetDicts && !(getPrefsJson().has(Config.assetInstalledKey()));
		
		
		Log.v("", "install asset: "+shouldInstallAsset+ "| install obb: "+shouldInstallObb);
		
		if(shouldInstallObb || shouldInstallAsset){
			assetTask = new DictsLoadTask();
			assetTask.execute();
		}
		
		// Created only here, so addListener, startDownload and the relay methods need onCreate to
		// have finished first.
		listeners = new ArrayList<>();
		downloads = new ArrayList<>();
		
		
	}

	@Override
	public void onLowMemory() {
		Log.v("", "Low memory");
		super.onLowMemory();
	}
	
	/**
	 * Lives in internal app storage, unlike the dictionaries directory on external storage.
	 */
	public String getPreferencesPath() {
        return getFilesDir().getAbsolutePath() + "/preferences.json";
    }

	/**
	 * Returns false when a task already exists, whether started here or in onCreate. Since this
	 * class never clears assetTask, at most one task is started per process.
	 */
	public boolean startAssetInstall() {
		if (assetTask == null) {
			assetTask = new DictsLoadTask();
			assetTask.execute();
			return true;
		}
		return false;
	}

}
