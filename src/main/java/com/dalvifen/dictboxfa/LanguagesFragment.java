package com.dalvifen.dictboxfa;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvifen.dictbox.AppUtils;
import com.dalvifen.dictbox.DictBoxApp;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The languages that have offline dictionaries, read from the server
 * (DictBoxApp.buildLangsWithOfflineUrl: {"langs": [{"code": ..., "name": ...}, ...]}). Picking one
 * tells the listener, or the activity when the fragment was recreated without one.
 */
public class LanguagesFragment extends Fragment {
	private LanguageSelectedListener listener;
	private final List<Map<String, String>> rows = new ArrayList<>();
	private JSONArray langs = new JSONArray();
	private SimpleAdapter adapter;
	private TextView status;

	public void setListener(LanguageSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dicts, container, false);
		status = (TextView) view.findViewById(R.id.textDictsStatus);
		ListView list = (ListView) view.findViewById(R.id.listDicts);
		adapter = DictsListFragment.twoLineAdapter(getActivity(), rows);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
				LanguageSelectedListener target = listener != null ? listener
						: (LanguageSelectedListener) getActivity();
				target.onLangSelected(langs.optJSONObject(position).optString("code"));
			}
		});
		load();
		return view;
	}

	private void load() {
		status.setText(R.string.dm_loading);
		status.setVisibility(View.VISIBLE);
		AppUtils.executeTask(new AsyncTask<String, Void, JSONArray>() {
			@Override
			protected JSONArray doInBackground(String... urls) {
				return DictsListFragment.fetchList(urls[0], "langs");
			}

			@Override
			protected void onPostExecute(JSONArray result) {
				if (!isAdded()) {
					return;
				}
				langs = result != null ? result : new JSONArray();
				rows.clear();
				for (int i = 0; i < langs.length(); i++) {
					rows.add(DictsListFragment.row(langs.optJSONObject(i).optString("name"),
							langs.optJSONObject(i).optString("code")));
				}
				adapter.notifyDataSetChanged();
				status.setText(R.string.dm_load_failed);
				status.setVisibility(result == null ? View.VISIBLE : View.GONE);
			}
		}, new String[]{DictBoxApp.buildLangsWithOfflineUrl()});
	}
}
