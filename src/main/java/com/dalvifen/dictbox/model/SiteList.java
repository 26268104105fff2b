package com.dalvifen.dictbox.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A named list of web pages, kept in the order they were added. A page added again (same address)
 * replaces its older entry.
 */
public class SiteList {
    public final List<SiteEntry> items = new ArrayList<>();
    private long lastOrder;

    SiteList() {
    }

    SiteList(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            SiteEntry entry = new SiteEntry(array.optJSONObject(i), i);
            items.add(entry);
            lastOrder = Math.max(lastOrder, entry.order);
        }
    }

    public int count() {
        return items.size();
    }

    public void add(String name, String url) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).url.equals(url)) {
                items.remove(i);
            }
        }
        lastOrder = Math.max(lastOrder + 1, System.currentTimeMillis());
        items.add(new SiteEntry(name, url, lastOrder));
    }

    /** Gives the first entry named oldName the name newName. */
    public void rename(String oldName, String newName) {
        for (SiteEntry entry : items) {
            if (entry.name.equals(oldName)) {
                entry.name = newName;
                return;
            }
        }
    }

    JSONArray toJson() throws JSONException {
        JSONArray array = new JSONArray();
        for (SiteEntry entry : items) {
            array.put(entry.toJson());
        }
        return array;
    }
}
