package com.dalvifen.dictboxfa;

import android.content.DialogInterface;

import com.dalvifen.dictbox.AppState;
import com.dalvifen.dictbox.UserSettings;

/** "Clear all" confirmed: empties the list shown (the bookmarks or the history) and shows it again. */
class ClearAllDialogListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;

	ClearAllDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			UserSettings list = activity.viewMode == ViewMode.BOOKMARKS ? AppState.getInstance().bookmarkList
					: AppState.getInstance().historyList;
			list.items.clear();
			list.save(true);
			activity.updateView(true, activity.viewMode, true);
		}
	}
}
