/*
 * Lists the languages that have offline dictionaries and passes on the code of the one tapped;
 * each row shows a language's name over its code, straight from the loaded array.
 */
package com.dalvifen.dictboxfa;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvifen.dictbox.DictBoxApp;

import org.json.JSONArray;

/**
 * The languages that have offline dictionaries, read from the server
 * (DictBoxApp.buildLangsWithOfflineUrl: {"langs": [{"code": ..., "name": ...}, ...]}). Picking one
 * tells the listener, or the activity when the fragment was recreated without one.
 */
public class LanguagesFragment extends DictsBaseFragment {
	private LanguageSelectedListener listener;
	private JSONArray langs = new JSONArray();

	public void setListener(LanguageSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		load(DictBoxApp.buildLangsWithOfflineUrl(), "langs");
		return view;
	}

	@Override
	void onRowClicked(int position) {
		// The cast fails unless the activity implements LanguageSelectedListener, and a recreated
		// fragment, which has no listener set, relies on it.
		LanguageSelectedListener target = listener != null ? listener
				: (LanguageSelectedListener) getActivity();
		// The position equals the index in langs, because each entry gets one row in order.
		target.onLangSelected(langs.optJSONObject(position).optString("code"));
	}

	@Override
	void onLoaded(JSONArray result) {
		langs = result != null ? result : new JSONArray();
		rows.clear();
		for (int i = 0; i < langs.length(); i++) {
			rows.add(row(langs.optJSONObject(i).optString("name"),
					langs.optJSONObject(i).optString("code")));
		}
		adapter.notifyDataSetChanged();
		// Only a failed read shows the status line; a valid but empty list shows no rows and no
		// text.
		status.setText(R.string.dm_load_failed);
		status.setVisibility(result == null ? View.VISIBLE : View.GONE);
	}
}
