package com.dalvifen.dictbox;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The first-run fetch: reads the server's list of offline dictionaries for the app's language
 * (DictBoxApp.buildOfflineDictsUrl) and, with installDefaults, installs the ones it marks
 * "default" while no dictionary is installed. The list is a JSON object
 * {"dicts": [{"id": ..., "name": ..., "url": ..., "default": true}, ...]}; a url without a scheme
 * is a path on the app's server. The listener (the main screen, once it is there) hears the
 * progress and, at the end, onDataReset.
 */
public class DictFetchTask extends AsyncTask<String, Integer, Boolean> {
    /** Hears the first-run fetch: its start, its progress in percent, and its end. */
    public interface Listener {
        void onExtractStarted();

        void onExtractProgress(int progress);

        /** The extraction is over and the dictionaries are reloaded. */
        void onDataReset();
    }

    public Listener listener;
    private final boolean installDefaults;

    public DictFetchTask(boolean installDefaults) {
        this.installDefaults = installDefaults;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            if (!installDefaults || SyncManager.getInstance().getDictCount() > 0) {
                return true;
            }
            String listUrl = DictBoxApp.buildOfflineDictsUrl(DictBoxApp.getInstance().getLanguageCode(), false);
            JSONArray dicts = new JSONObject(AppUtils.fetchContent(listUrl)).getJSONArray("dicts");
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < dicts.length(); i++) {
                JSONObject dict = dicts.getJSONObject(i);
                if (dict.optBoolean("default", false)) {
                    urls.add(packageUrl(dict));
                }
            }
            boolean allInstalled = true;
            for (int i = 0; i < urls.size(); i++) {
                final int done = i;
                final int count = urls.size();
                DictDownloader downloader = new DictDownloader();
                downloader.notHd = true;
                downloader.listener = new DictDownloader.DownloadListener() {
                    @Override
                    public void onDownloadProgress(DictDownloader d, int progress) {
                        onProgressUpdate((done * 100 + progress) / count);
                    }

                    @Override
                    public void onDownloadFinished(DictDownloader d, boolean isSucceeded) {
                    }
                };
                allInstalled &= downloader.install(urls.get(i));
            }
            return allInstalled;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A list entry's package address: its url, on the app's server when it has no scheme. */
    public static String packageUrl(JSONObject dict) {
        String url = dict.optString("url");
        return url.contains("://") ? url : AppUtils.buildUrl(url);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onExtractProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean succeeded) {
        DictBoxApp.getInstance().dictFetchTask = null;
        if (listener != null) {
            listener.onDataReset();
        }
    }
}
