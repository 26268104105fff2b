/*
 * Lists one language's offline dictionaries and starts their downloads, keying each by its package
 * URL. Progress arrives through the download listener, which is registered only between onStart
 * and onStop, and is kept in a map. refresh rebuilds every row from the loaded array, that map and
 * SyncManager's installed dictionaries. langCode must be set before the view is created, because
 * onCreateView loads with it, and it survives recreation through the saved state.
 */
package com.dalvifen.dictboxfa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.DictDownloader;
import com.dalvifen.dictbox.DictFetchTask;
import com.dalvifen.dictbox.SyncManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The offline dictionaries of one language, read from the server (DictBoxApp.buildOfflineDictsUrl:
 * {"dicts": [{"id", "name", "url", "default"}, ...]}, a url without a scheme being a path on the
 * server). Tapping one downloads and installs it (DictBoxApp.startDownload); each row shows whether
 * it is installed or how far its download is.
 */
public class DictsListFragment extends DictsBaseFragment implements DictDownloader.DownloadListener {
	public String langCode;

	/**
	 * Maps a package URL to its last reported percent; the entry lasts from the tap until the
	 * download finishes.
	 */
	private final Map<String, Integer> progress = new HashMap<>();
	private JSONArray dicts = new JSONArray();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			langCode = savedInstanceState.getString("langCode");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("langCode", langCode);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		load(DictBoxApp.buildOfflineDictsUrl(langCode, false), "dicts");
		return view;
	}

	@Override
	void onRowClicked(int position) {
		// A row's position equals its index in dicts, because refresh adds one row per entry in
		// order.
		String url = DictFetchTask.packageUrl(dicts.optJSONObject(position));
		// A URL that is already downloading, whether tracked here or in DictBoxApp's list, is not
		// started twice.
		if (!isDownloading(url)) {
			// Storing 0 now makes the row show as downloading before the first progress report.
			progress.put(url, 0);
			DictBoxApp.getInstance().startDownload(url, true);
			refresh();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		DictBoxApp.getInstance().addDownloadListener(this);
	}

	@Override
	public void onStop() {
		DictBoxApp.getInstance().removeDownloadListener(this);
		super.onStop();
	}

	@Override
	void onLoaded(JSONArray result) {
		dicts = result != null ? result : new JSONArray();
		refresh();
		// Both texts are set, but they show only when there are no rows: a failed read gives the
		// failure text and an empty list the none-for-language text.
		status.setText(result == null ? R.string.dm_load_failed : R.string.dm_none_for_lang);
		status.setVisibility(dicts.length() == 0 ? View.VISIBLE : View.GONE);
	}

	private void refresh() {
		rows.clear();
		for (int i = 0; i < dicts.length(); i++) {
			JSONObject dict = dicts.optJSONObject(i);
			String url = DictFetchTask.packageUrl(dict);
			String state;
			if (isDownloading(url)) {
				Integer percent = progress.get(url);
				// Shows 0 when only DictBoxApp knows of the download and this fragment has no
				// percent for it yet.
				state = getString(R.string.dm_downloading, percent != null ? percent : 0);
			} else if (SyncManager.getInstance().findDictionary(dict.optString("id")) != null) {
				state = getString(R.string.dm_installed);
			} else {
				state = getString(R.string.dm_tap_to_download);
			}
			rows.add(row(dict.optString("name"), state));
		}
		adapter.notifyDataSetChanged();
	}

	private boolean isDownloading(String url) {
		return progress.containsKey(url) || DictBoxApp.getInstance().findDownloadByUrl(url) != null;
	}

	@Override
	public void onDownloadProgress(DictDownloader downloader, int percent) {
		progress.put(downloader.url, percent);
		refresh();
	}

	@Override
	public void onDownloadFinished(DictDownloader downloader, boolean isSucceeded) {
		progress.remove(downloader.url);
		if (isSucceeded) {
			OfflineDictsFragment.markDictsChanged(getActivity());
		} else {
			String name = downloader.url;
			// The URL itself stands as the name when no loaded entry has that package URL.
			for (int i = 0; i < dicts.length(); i++) {
				if (DictFetchTask.packageUrl(dicts.optJSONObject(i)).equals(downloader.url)) {
					name = dicts.optJSONObject(i).optString("name");
				}
			}
			Toast.makeText(getActivity(), getString(R.string.dm_download_failed, name), Toast.LENGTH_LONG).show();
		}
		// The download leaves DictBoxApp's list only after its listeners are told.
		status.post(() -> {
			if (isAdded()) {
				refresh();
			}
		});
	}
}
