package com.dalvifen.dictboxfa;

import android.text.Editable;
import android.text.TextWatcher;

/** Each change of the search text looks it up: the search list and the spelling suggestions. */
class SearchTextWatcher implements TextWatcher {
	private final MainActivity activity;

	SearchTextWatcher(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.lookupWord(s.toString(), true);
	}
}
