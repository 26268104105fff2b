package com.dalvifen.dictboxfa;

import android.content.DialogInterface;

import com.dalvifen.dictbox.DictBoxApp;

/**
 * "New database available" answered yes: the dictionary fetch installs it, with its progress on
 * the screen, and this version's database counts as updated.
 */
class UpdateDialogListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;

	UpdateDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			DictBoxApp.putPref(Keys.newDatabaseUpdatedKey(), "");
			DictBoxApp.getInstance().maybeFetchDictionaries();
			if (DictBoxApp.getInstance().dictFetchTask != null) {
				activity.onExtractStarted();
				DictBoxApp.getInstance().dictFetchTask.listener = activity;
			}
		}
	}
}
