/*
 * When run, it takes the input method manager from the main screen and asks it to show the
 * keyboard for that screen's searchEdit.
 */
package com.dalvifen.dictboxfa;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Opens the soft keyboard on the search box. */
class ShowKeyboardRunnable implements Runnable {
	private final MainActivity activity;

	ShowKeyboardRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks this as a request not made directly by the user, so the system may
		// leave the keyboard hidden.
		imm.showSoftInput(activity.searchEdit, InputMethodManager.SHOW_IMPLICIT);
	}
}
