package com.dalvifen.dictbox;

import org.json.JSONObject;

/**
 * An online dictionary shown as a tab: its name, and the address of a word's page with __WORD__
 * where the word goes. Read from an entry of the server's "online-dicts" list.
 */
public class WebSource {
    public String name;
    public String urlTemplate;

    public WebSource(JSONObject json) {
        name = json.optString("title", "");
        urlTemplate = json.optString("url", "");
    }
}
