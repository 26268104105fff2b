package com.dalvifen.dictboxfa;

import com.dalvifen.dictbox.SyncManager;
import com.dalvifen.dictbox.WordItem;

import java.util.ArrayList;
import java.util.List;

/** The search list's lookup: the offline dictionaries' words that start with the typed text. */
class LookupThread implements Runnable {
	private final MainActivity activity;
	private final String word;

	LookupThread(MainActivity activity, String word) {
		this.activity = activity;
		this.word = word;
	}

	@Override
	public void run() {
		List<WordItem> items = new ArrayList<>();
		for (String found : SyncManager.getInstance().listWords(word)) {
			items.add(new WordItem(found));
		}
		new UiHandler(activity).obtainMessage(UiHandler.WORDS_FOUND, items).sendToTarget();
	}
}
