package com.dalvifen.dictboxfa;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/** Brings the older main screen's background lookups to the main thread. */
class UiHandler extends Handler {
	/** msg.obj: the WordItems found for the search box, shown as the search list while that list is up. */
	static final int WORDS_FOUND = 1;

	private final MainActivity activity;

	UiHandler(MainActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == WORDS_FOUND && activity.viewMode == ViewMode.NORMAL) {
			activity.allWords = (List) msg.obj;
			activity.showAllWords();
		}
	}
}
