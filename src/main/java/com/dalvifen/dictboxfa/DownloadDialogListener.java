package com.dalvifen.dictboxfa;

import android.content.DialogInterface;
import android.content.Intent;

/** "No dictionaries installed" answered yes: opens the dictionary manager to download some. */
class DownloadDialogListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;

	DownloadDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.startActivityForResult(new Intent(activity, DictsManagerActivity.class), 1);
		}
	}
}
