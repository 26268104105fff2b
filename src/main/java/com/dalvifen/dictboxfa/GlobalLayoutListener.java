package com.dalvifen.dictboxfa;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Keeps the ad out of the soft keyboard's way: while the keyboard takes part of the screen (the
 * root view is more than 200dp shorter than the window), the ad shown is hidden; it comes back
 * when the keyboard goes, unless the code word hid it meanwhile.
 */
class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final MainActivity activity;
	private final View rootView;
	private boolean hiddenForKeyboard;

	GlobalLayoutListener(MainActivity activity, View rootView) {
		this.activity = activity;
		this.rootView = rootView;
	}

	@Override
	public void onGlobalLayout() {
		int heightDiff = rootView.getRootView().getHeight() - rootView.getHeight();
		boolean keyboardShown = heightDiff > 200 * rootView.getResources().getDisplayMetrics().density;
		if (keyboardShown && activity.adView.getVisibility() == View.VISIBLE) {
			activity.adView.setVisibility(View.GONE);
			hiddenForKeyboard = true;
		} else if (!keyboardShown && hiddenForKeyboard) {
			hiddenForKeyboard = false;
			if (!activity.tempHideAd) {
				activity.adView.setVisibility(View.VISIBLE);
			}
		}
	}
}
