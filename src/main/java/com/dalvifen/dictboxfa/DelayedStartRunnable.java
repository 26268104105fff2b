package com.dalvifen.dictboxfa;

import android.view.View;

/** Shows the ad a second after the screen starts, unless the code word hid it meanwhile. */
class DelayedStartRunnable implements Runnable {
	private final MainActivity activity;

	DelayedStartRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.tempHideAd) {
			activity.adView.setVisibility(View.VISIBLE);
		}
	}
}
