package com.dalvifen.dictbox;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.widget.ImageButton;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Static helpers of the app: the server's addresses, network access, assets, background tasks
 * and the settings they read.
 */
public final class AppUtils {
    /** Used when neither the system property nor the setting names the server. */
    static final String DEFAULT_SERVER_URL = "http://localhost:8080";
    static final String BROWSER_AGENT = "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) "
            + "Chrome/120.0.6099.144 Mobile Safari/537.36";
    private static String serverUrl;

    private AppUtils() {
    }

    /**
     * Reads the server's base address once the preferences are loaded: the system property
     * PrefKeys.SERVER_URL_PROPERTY, else the setting PrefKeys.SERVER_URL, else DEFAULT_SERVER_URL.
     */
    public static void setup() {
        String url = System.getProperty(PrefKeys.SERVER_URL_PROPERTY, "");
        if (url.length() == 0) {
            url = DictBoxApp.getPrefs().optString(PrefKeys.SERVER_URL, "");
        }
        if (url.length() == 0) {
            url = DEFAULT_SERVER_URL;
        }
        serverUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The address of a path ("/dictboxapp/...") on the app's server. */
    public static String buildUrl(String path) {
        if (serverUrl == null) {
            setup();
        }
        return serverUrl + path;
    }

    public static <P> void executeTask(AsyncTask<P, ?, ?> task, P[] params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

    /** The body of the page; throws when it cannot be read. */
    public static String fetchContent(String url) throws IOException {
        return read(url, false);
    }

    public static String fetchText(String url, boolean asBrowser) {
        return fetchText(url, null, asBrowser);
    }

    /**
     * The body of the page, or fallback when it cannot be read. asBrowser sends a browser's
     * User-Agent.
     */
    public static String fetchText(String url, String fallback, boolean asBrowser) {
        try {
            return read(url, asBrowser);
        } catch (IOException e) {
            e.printStackTrace();
            return fallback;
        }
    }

    private static String read(String url, boolean asBrowser) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        if (asBrowser) {
            conn.setRequestProperty("User-Agent", BROWSER_AGENT);
        }
        try (InputStream in = conn.getInputStream()) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * The translation in a translate service answer: the first string of a JSON array (or of its
     * first inner array), or the joined "trans" parts of {"sentences": [...]}. Null when there is
     * none.
     */
    public static String parseTranslation(String result) {
        try {
            Object value = new JSONTokener(result).nextValue();
            if (value instanceof JSONObject) {
                JSONArray sentences = ((JSONObject) value).optJSONArray("sentences");
                StringBuilder text = new StringBuilder();
                for (int i = 0; sentences != null && i < sentences.length(); i++) {
                    text.append(sentences.getJSONObject(i).optString("trans", ""));
                }
                return sentences != null ? text.toString() : null;
            }
            if (value instanceof JSONArray && ((JSONArray) value).length() > 0) {
                Object first = ((JSONArray) value).get(0);
                if (first instanceof JSONArray) {
                    first = ((JSONArray) first).opt(0);
                }
                return first instanceof String ? (String) first : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean isOnline() {
        return isOnline(DictBoxApp.getInstance());
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The text of an asset file, or null when there is none. */
    public static String readAsset(String path) {
        try (InputStream in = DictBoxApp.getInstance().getAssets().open(path)) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The theme setting (PrefKeys.THEME_MODE): 0 follows the system, 1 light, 2 dark. Before the
     * app has loaded its preferences (while it attaches its base context) the setting is read
     * from the preferences file itself.
     */
    public static int getNightMode(Context context) {
        JSONObject prefs = DictBoxApp.getInstance() != null ? DictBoxApp.getPrefs() : null;
        if (prefs == null) {
            try {
                // the file DictBoxApp.getPreferencesPath() names
                prefs = new JSONObject(FileUtils.readFileToString(new File(context.getFilesDir(), "preferences.json"),
                        StandardCharsets.UTF_8));
            } catch (Exception e) {
                return 0;
            }
        }
        return prefs.optInt(PrefKeys.THEME_MODE, 0);
    }

    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /** The English name of a language code, such as "Vietnamese" for "vi". */
    public static String getLanguageName(String code) {
        return Locale.forLanguageTag(code).getDisplayLanguage(Locale.ENGLISH);
    }

    /** The English variant a plain "en" is spoken in (setting PrefKeys.ENGLISH_VOICE). */
    public static String getDefaultEnglishLanguage() {
        return DictBoxApp.getPrefs().optString(PrefKeys.ENGLISH_VOICE, "en-US");
    }

    public static float getSpeechRate() {
        return (float) DictBoxApp.getPrefs().optDouble(PrefKeys.SPEECH_RATE, 1.0);
    }

    /** Whether pronunciations may be downloaded (setting PrefKeys.SOUND_ENABLED, on by default). */
    public static boolean isSoundEnabled() {
        return DictBoxApp.getPrefs().optBoolean(PrefKeys.SOUND_ENABLED, true);
    }

    public static void countEnglishLookup() {
        DictBoxApp.putPref(PrefKeys.ENGLISH_LOOKUP_COUNT,
                DictBoxApp.getPrefs().optInt(PrefKeys.ENGLISH_LOOKUP_COUNT, 0) + 1);
    }

    /**
     * Whether copied text is a word or phrase to look up: letters, with spaces, apostrophes and
     * hyphens between them, and not the text looked up from the clipboard last time.
     */
    public static boolean isValidWord(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        if (text.equals(DictBoxApp.getPrefs().optString(PrefKeys.LAST_CLIPBOARD_TEXT, null))) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetter(c) && c != ' ' && c != '\'' && c != '-') {
                return false;
            }
        }
        return true;
    }

    /** Remembers the clipboard text just looked up, so that it is not looked up again. */
    public static void rememberClipboardText(String text) {
        DictBoxApp.putPref(PrefKeys.LAST_CLIPBOARD_TEXT, text);
    }

    public static List jsonArrayToList(JSONArray array) {
        List list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.opt(i));
        }
        return list;
    }

    /** Shows a previous/next button with its icon, enabled or dimmed. */
    public static void setNavButtonState(Activity activity, boolean enabled, ImageButton button, int iconRes) {
        if (button == null) {
            return;
        }
        button.setImageResource(iconRes);
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1f : 0.35f);
    }
}
