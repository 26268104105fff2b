package com.dalvifen.dictbox.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictboxfa.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The other apps of the "db-more-apps" config section, handed in as JSON under the "MOREAPP"
 * extra. Tapping one opens its link, or its store page when it has no link.
 */
public class RelatedAppActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_list);
        final JSONArray apps = parseApps(getIntent().getStringExtra("MOREAPP"));
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < apps.length(); i++) {
            titles.add(apps.optJSONObject(i).optString("title", ""));
        }
        ListView listView = (ListView) findViewById(R.id.listItems);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject app = apps.optJSONObject(position);
                String link = app.optString("targeturl", "");
                if (link.length() == 0) {
                    link = "market://details?id=" + app.optString("bundleid", "");
                }
                // No app may handle the link; the list then stays as it is.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** An empty or unreadable extra gives no apps. */
    static JSONArray parseApps(String json) {
        try {
            return new JSONArray(json);
        } catch (Exception e) {
            return new JSONArray();
        }
    }
}
