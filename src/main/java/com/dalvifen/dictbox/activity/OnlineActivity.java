/*
 * onCreate reads the extras, builds the tab list from the stored dictionaries through
 * enabledSources, and loads the start tab. After that, each tab choice goes through showTab and is
 * also written to the preferences. The sources list, the web view and the word are shared between
 * onCreate and showTab.
 */
package com.dalvifen.dictbox.activity;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictbox.WebSource;
import com.dalvifen.dictboxfa.R;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The online dictionaries (setting ONLINE_DICTS, those ReOrderActivity left enabled, in its
 * order), one tab each, showing the "word" extra. It opens at the "index" tab, and the tab the
 * user picks is stored as ONLINE_TAB_INDEX, where MainActivity reads the next start tab.
 */
public class OnlineActivity extends BaseActivity {
    List<WebSource> sources = new ArrayList<WebSource>();
    WebView webView;
    String word;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
        Bundle extras = getIntent().getExtras();
        // Without extras the word is empty and the start tab is 0.
        word = extras != null ? extras.getString("word", "") : "";
        int index = extras != null ? extras.getInt("index", 0) : 0;
        sources = enabledSources();
        webView = (WebView) findViewById(R.id.webViewOnline);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabsOnline);
        for (WebSource source : sources) {
            tabs.addTab(tabs.newTab().setText(source.name));
        }
        // An index outside the enabled sources loads no page, for example index 3 with two
        // sources, or any index when none are enabled.
        if (index >= 0 && index < sources.size()) {
            tabs.getTabAt(index).select();
            showTab(index);
        }
        // The listener is attached after the first selection, so the start tab is not written to
        // ONLINE_TAB_INDEX; only tabs the user picks are stored.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
                DictBoxApp.putPref(PrefKeys.ONLINE_TAB_INDEX, tab.getPosition());
                DictBoxApp.savePrefs();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    void showTab(int position) {
        // Every "__WORD__" in the template is replaced by the encoded word, so "a b" becomes
        // "a%20b".
        webView.loadUrl(sources.get(position).urlTemplate.replace("__WORD__", Uri.encode(word)));
    }

    /** The entries of ONLINE_DICTS whose "enabled" flag is not false. */
    public static List<WebSource> enabledSources() {
        List<WebSource> list = new ArrayList<WebSource>();
        JSONArray dicts = DictBoxApp.getPrefs().optJSONArray(PrefKeys.ONLINE_DICTS);
        // When the setting is missing, the list is empty.
        for (int i = 0; dicts != null && i < dicts.length(); i++) {
            JSONObject dict = dicts.optJSONObject(i);
            // Entries that are not objects are skipped. Tab positions therefore count only enabled
            // entries, and they can differ from positions in ONLINE_DICTS.
            if (dict != null && dict.optBoolean(ReOrderActivity.ENABLED, true)) {
                list.add(new WebSource(dict));
            }
        }
        return list;
    }
}
