package com.dalvifen.dictboxfa;

import android.net.Uri;
import android.os.AsyncTask;

import com.dalvifen.dictbox.AppUtils;
import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.PrefKeys;

import java.util.List;

/**
 * The remote lookup of the trimmed search text: spelling suggestions from the spell service that
 * the newer main screen asks too, handed to checkSuggestions with the text they are for.
 */
class TrimLookupTask extends AsyncTask<String, Void, List> {
	private final MainActivity activity;
	private String word;

	TrimLookupTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(String... params) {
		word = params[0];
		String fmt = DictBoxApp.getPrefs().optString(PrefKeys.SPELL_CHECK_URL, "http://spell.wordreference.com/spell/spelljs.php?dict=en&w=%s");
		return com.dalvifen.dictbox.MainActivity.parseSpellSuggestions(AppUtils.fetchText(String.format(fmt, Uri.encode(word)), true));
	}

	@Override
	protected void onPostExecute(List suggestions) {
		activity.checkSuggestions(suggestions, word);
	}
}
