package com.dalvifen.dictboxfa;

import android.os.AsyncTask;

import com.dalvifen.dictbox.AppUtils;
import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.PrefKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Refreshes the online dictionaries of the app's language from the app's server
 * (DictBoxApp.buildOnlineDictsUrl: {"online-dicts": [{"title": ..., "url": ...}, ...]}) into the
 * app config's "online-dicts", then has the screen rebuild its online dictionary buttons. Offline,
 * the buttons come from the config as it is.
 */
class OnlineRefreshTask extends AsyncTask<Void, Void, JSONArray> {
	private final MainActivity activity;

	OnlineRefreshTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONArray doInBackground(Void... params) {
		try {
			String url = DictBoxApp.buildOnlineDictsUrl(DictBoxApp.getInstance().getLanguageCode());
			return new JSONObject(AppUtils.fetchContent(url)).getJSONArray("online-dicts");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONArray dicts) {
		if (dicts != null) {
			JSONObject config = DictBoxApp.getPrefs().optJSONObject(PrefKeys.APP_CONFIG);
			if (config == null) {
				config = new JSONObject();
				DictBoxApp.putPref(PrefKeys.APP_CONFIG, config);
			}
			try {
				config.put("online-dicts", dicts);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			DictBoxApp.savePrefs();
		}
		activity.onlineDictButtons.removeAllViews();
		activity.safeAddOnlineButtons();
	}
}
