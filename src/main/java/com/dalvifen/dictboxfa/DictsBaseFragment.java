package com.dalvifen.dictboxfa;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dalvifen.dictbox.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of the dictionary manager (fragment_dicts): two-line rows under a status line. The
 * fragments built on it fill the rows and say what a tapped row does.
 */
abstract class DictsBaseFragment extends Fragment {
	final List<Map<String, String>> rows = new ArrayList<>();
	SimpleAdapter adapter;
	TextView status;

	abstract void onRowClicked(int position);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_dicts, container, false);
		status = (TextView) view.findViewById(R.id.textDictsStatus);
		ListView list = (ListView) view.findViewById(R.id.listDicts);
		adapter = new SimpleAdapter(getActivity(), rows, android.R.layout.simple_list_item_2,
				new String[]{"title", "subtitle"}, new int[]{android.R.id.text1, android.R.id.text2});
		list.setAdapter(adapter);
		list.setOnItemClickListener((parent, row, position, id) -> onRowClicked(position));
		return view;
	}

	/**
	 * Reads the array under key in the JSON object at url in the background, showing that it is
	 * loading; onLoaded gets it, or null when it cannot be had, if the fragment is still added.
	 */
	void load(String url, final String key) {
		status.setText(R.string.dm_loading);
		status.setVisibility(View.VISIBLE);
		AppUtils.executeTask(new AsyncTask<String, Void, JSONArray>() {
			@Override
			protected JSONArray doInBackground(String... urls) {
				try {
					return new JSONObject(AppUtils.fetchContent(urls[0])).getJSONArray(key);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONArray result) {
				if (isAdded()) {
					onLoaded(result);
				}
			}
		}, new String[]{url});
	}

	void onLoaded(JSONArray result) {
	}

	static Map<String, String> row(String title, String subtitle) {
		Map<String, String> row = new HashMap<>();
		row.put("title", title);
		row.put("subtitle", subtitle);
		return row;
	}
}
