/*
 * Holds one page's title, address and order key, and converts to and from the JSON object that the
 * site list files store.
 */
package com.dalvifen.dictbox.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web page of a site list: its title and address.
 */
public class SiteEntry implements ListEntry {
    /**
     * Not final, because SiteList.rename changes it in place.
     */
    String name;
    final String url;
    final long order;

    public SiteEntry(String name, String url, long order) {
        this.name = name;
        this.url = url;
        this.order = order;
    }

    /**
     * A missing key reads as an empty string, and a missing order takes defaultOrder, which
     * SiteList passes as the entry's array index.
     */
    SiteEntry(JSONObject json, long defaultOrder) {
        this(json.optString("name", ""), json.optString("url", ""), json.optLong("order", defaultOrder));
    }

    JSONObject toJson() throws JSONException {
        return new JSONObject().put("name", name).put("url", url).put("order", order);
    }

    @Override
    public String name() {
        return name;
    }

    public String url() {
        return url;
    }

    @Override
    public long order() {
        return order;
    }
}
