package com.dalvifen.dictbox.model;

import android.content.Context;

import com.dalvifen.dictbox.DictBoxApp;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;

/**
 * The web browser's site lists. A list is named; it is read from the app's files
 * (files/sites/NAME.json) or, the first time, from the asset of that path (the preset lists under
 * pre_sites/), and save() writes every list that was read or changed back to the app's files,
 * except the presets. Each file holds a JSONArray of {"name", "url", "order"}.
 */
public class AppData {
    static final String PRESET_FOLDER = "pre_sites";
    private static AppData instance;

    private final Map<String, SiteList> lists = new HashMap<>();
    private final Set<String> presets = new HashSet<>();
    /** The browser's history of visited pages, which also holds the preset sites at first. */
    public SiteList sites;

    public static synchronized AppData getInstance() {
        if (instance == null) {
            instance = new AppData();
            instance.sites = instance.getList("History");
        }
        return instance;
    }

    /**
     * The preset file for the app's language, such as "persian_sites.json" for "english_sites.json"
     * in the Persian app, when the assets hold one; otherwise the name itself.
     */
    public String resolveFileName(String name) {
        String code = DictBoxApp.getInstance().getLanguageCode();
        String language = new Locale(code).getDisplayLanguage(Locale.ENGLISH).toLowerCase(Locale.ENGLISH);
        String localized = name.replace("english", language);
        try {
            String[] files = context().getAssets().list(PRESET_FOLDER);
            if (files != null && Arrays.asList(files).contains(localized)) {
                return localized;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    public synchronized SiteList getList(String name) {
        SiteList list = lists.get(name);
        if (list != null) {
            return list;
        }
        list = new SiteList();
        try {
            File file = fileOf(name);
            if (file.exists()) {
                list = new SiteList(new JSONArray(FileUtils.readFileToString(file, StandardCharsets.UTF_8)));
            } else {
                try (InputStream in = context().getAssets().open(name)) {
                    list = new SiteList(new JSONArray(IOUtils.toString(in, StandardCharsets.UTF_8)));
                    presets.add(name);
                }
            }
        } catch (Exception e) {
            // no such list yet: it starts empty
        }
        lists.put(name, list);
        return list;
    }

    public synchronized void save() {
        for (Map.Entry<String, SiteList> entry : lists.entrySet()) {
            if (presets.contains(entry.getKey())) {
                continue;
            }
            try {
                FileUtils.writeStringToFile(fileOf(entry.getKey()), entry.getValue().toJson().toString(),
                        StandardCharsets.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Context context() {
        return DictBoxApp.getInstance();
    }

    private static File fileOf(String name) {
        return new File(context().getFilesDir(), "sites/" + name + ".json");
    }
}
