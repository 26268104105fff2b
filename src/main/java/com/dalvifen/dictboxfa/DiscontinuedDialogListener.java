package com.dalvifen.dictboxfa;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.PrefKeys;

/**
 * The "version discontinued" notice answered: it is not shown again in this run; yes opens the
 * store page of the supported version.
 */
class DiscontinuedDialogListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;

	DiscontinuedDialogListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DictBoxApp.getInstance().skipDiscontinuedNotice = true;
		if (which == DialogInterface.BUTTON_POSITIVE) {
			String link = String.format(PrefKeys.APP_LINK_FORMAT, activity.getPackageName());
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
		}
	}
}
