package com.dalvifen.dictboxfa;

import android.view.MotionEvent;
import android.view.View;

/** A touch on the meaning page puts the keyboard away; the page still gets the touch. */
class MeaningTouchListener implements View.OnTouchListener {
	private final MainActivity activity;

	MeaningTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.hideKeyboard();
		}
		return false;
	}
}
