package com.dalvifen.dictboxfa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.SyncManager;
import com.googlecode.toolkits.stardict.StarDict;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The installed dictionaries (those SyncManager loaded from the offline folder); tapping one offers
 * to delete it. Its arguments are the manager's extras: "SHOW_AS" 2 goes straight on to the
 * dictionaries to download for the app's language, and "hide_ads" leaves the banner out.
 */
public class OfflineDictsFragment extends DictsBaseFragment {
	public static final int SHOW_AS_DOWNLOADS = 2;

	private List<StarDict> dicts = new ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		Bundle args = getArguments() != null ? getArguments() : new Bundle();
		if (!args.getBoolean("hide_ads", false) && !DictBoxApp.isPremiumUser()) {
			View banner = DictBoxApp.getInstance().loadBannerAd(getActivity());
			if (banner.getParent() != null) {
				((ViewGroup) banner.getParent()).removeView(banner);
			}
			((ViewGroup) view.findViewById(R.id.adContainer)).addView(banner);
		}
		if (savedInstanceState == null && args.getInt("SHOW_AS", 0) == SHOW_AS_DOWNLOADS
				&& getActivity() instanceof LanguageSelectedListener) {
			// Posted: a fragment transaction cannot start while this one is being carried out.
			final LanguageSelectedListener listener = (LanguageSelectedListener) getActivity();
			view.post(new Runnable() {
				@Override
				public void run() {
					if (isAdded()) {
						listener.onLangSelected(DictBoxApp.getInstance().getLanguageCode());
					}
				}
			});
		}
		return view;
	}

	@Override
	void onRowClicked(int position) {
		confirmDelete(dicts.get(position));
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	void refresh() {
		dicts = SyncManager.getInstance().getDictionaries();
		rows.clear();
		for (StarDict dict : dicts) {
			rows.add(row(dict.getName(), dict.sourceLang != null ? dict.sourceLang + " → " + dict.targetLang : ""));
		}
		adapter.notifyDataSetChanged();
		status.setText(R.string.dm_no_dicts);
		status.setVisibility(dicts.isEmpty() ? View.VISIBLE : View.GONE);
	}

	void confirmDelete(final StarDict dict) {
		new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.dm_delete_title, dict.getName()))
				.setPositiveButton(R.string.dm_delete, (dialog, which) -> {
					delete(dict);
					SyncManager.getInstance().loadDictionaries();
					markDictsChanged(getActivity());
					refresh();
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * Removes the dictionary's files: its own folder, or only its files when it lies in the
	 * offline folder itself beside others.
	 */
	static void delete(StarDict dict) {
		File folder = new File(dict.folderPath);
		if (!folder.equals(new File(DictBoxApp.getAppDataDir()))) {
			org.apache.commons.io.FileUtils.deleteQuietly(folder);
			return;
		}
		File[] files = folder.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].getName().startsWith(dict.getId() + ".")) {
				files[i].delete();
			}
		}
	}

	/** The main screen reloads its lists when the manager finishes with this result. */
	static void markDictsChanged(Activity activity) {
		if (activity != null) {
			activity.setResult(Activity.RESULT_OK, new Intent().putExtra("RELOADBOOKMARK", true));
		}
	}
}
