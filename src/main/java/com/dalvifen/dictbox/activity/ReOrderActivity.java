package com.dalvifen.dictbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictbox.WebSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Orders and enables the online dictionaries. Each entry of the ONLINE_DICTS setting is a row;
 * tapping a row picks it and turns it on or off (its "enabled" flag), and Up / Down move the
 * picked row. Every change is saved at once; the online tabs follow the stored order.
 */
public class ReOrderActivity extends OrderActivity {
    /** Key of the on/off flag inside an ONLINE_DICTS entry; a missing flag means on. */
    public static final String ENABLED = "enabled";

    List<JSONObject> dicts = new ArrayList<JSONObject>();
    List<String> names = new ArrayList<String>();
    ArrayAdapter<String> adapter;
    int picked = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JSONArray stored = DictBoxApp.getPrefs().optJSONArray(PrefKeys.ONLINE_DICTS);
        for (int i = 0; stored != null && i < stored.length(); i++) {
            dicts.add(stored.optJSONObject(i));
        }
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names);
        listView.setAdapter(adapter);
        refresh();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                picked = position;
                try {
                    dicts.get(position).put(ENABLED, listView.isItemChecked(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                save();
            }
        });
    }

    /** Moves the picked row one place; nothing happens at either end or with no row picked. */
    @Override
    void move(int step) {
        int target = picked + step;
        if (picked < 0 || target < 0 || target >= dicts.size()) {
            return;
        }
        Collections.swap(dicts, picked, target);
        picked = target;
        refresh();
        save();
    }

    void refresh() {
        names.clear();
        for (JSONObject dict : dicts) {
            names.add(new WebSource(dict).name);
        }
        adapter.notifyDataSetChanged();
        for (int i = 0; i < dicts.size(); i++) {
            listView.setItemChecked(i, dicts.get(i).optBoolean(ENABLED, true));
        }
    }

    void save() {
        DictBoxApp.putPref(PrefKeys.ONLINE_DICTS, new JSONArray(dicts));
        DictBoxApp.savePrefs();
    }
}
