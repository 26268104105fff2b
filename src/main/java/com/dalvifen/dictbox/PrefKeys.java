package com.dalvifen.dictbox;

/**
 * Names of the app's settings in DictBoxApp.getPrefs() (one constant per key), of the keys in the
 * server's app config and in the sound-download data, of intent extras and of event messages.
 */
public final class PrefKeys {
    private PrefKeys() {
    }

    // settings stored in preferences.json
    public static final String AUTO_PRONOUNCE = "auto_pronounce";
    public static final String AUTO_SPEAK = "auto_speak";
    public static final String INSTANT_LOOKUP = "instant_lookup";
    public static final String QUICK_LOOKUP = "quick_lookup";
    public static final String KEY_CLIPBOARD_LOOKUP = "clipboard_lookup";
    public static final String KEY_CONSENT = "consent";
    public static final String KEY_ADS_FLAG = "ads_flag";
    public static final String HIDE_SUGGESTIONS = "hide_suggestions";
    public static final String SPELL_CHECK_OFF = "spell_check_off";
    public static final String FLOATING_ENABLED = "floating_enabled";
    public static final String OVERLAY_ENABLED = "overlay_enabled";
    public static final String VOICE_SEARCH_LANGUAGE = "voice_search_language";
    public static final String ONLINE_TAB_INDEX = "online_tab_index";
    public static final String ONLINE_DICTS = "online_dicts";
    public static final String DEFAULT_DICT = "default_dict";
    public static final String DICT_LIST = "dict_list";
    public static final String DICTS_MANAGER_SHOWN = "dicts_manager_shown";
    public static final String DEFAULT_FONT_SIZE = "default_font_size";
    /** Percent applied to DEFAULT_FONT_SIZE. */
    public static final String FONT_ZOOM = "font_zoom";
    /** 0 follows the system, 1 is light, 2 is dark. */
    public static final String THEME_MODE = "theme_mode";
    public static final String SPEECH_RATE = "speech_rate";
    public static final String SOUND_ENABLED = "sound_enabled";
    /** The English variant ("en-US", "en-GB" ...) a plain "en" is spoken in. */
    public static final String ENGLISH_VOICE = "english_voice";
    public static final String LAST_CLIPBOARD_TEXT = "last_clipboard_text";
    public static final String ENGLISH_LOOKUP_COUNT = "english_lookup_count";
    /** Base address of the app's server; the system property SERVER_URL_PROPERTY wins over it. */
    public static final String SERVER_URL = "server_url";
    public static final String SERVER_URL_PROPERTY = "dictbox.server.url";
    /** Address formats of the online translation (%s: from, to, text) and spell suggestions (%s: word);
     *  unset, the services the code names. */
    public static final String TRANSLATE_URL = "translate_url";
    public static final String SPELL_CHECK_URL = "spell_check_url";

    // word lists, each a JSONArray of {"word", "meaning", ...}
    public static final String WORD_HISTORY = "word_history";
    public static final String BOOKMARKS = "bookmarks";
    public static final String LEARNED_WORDS = "learned_words";
    public static final String USER_WORDS = "user_words";
    /** Prefix of the key of a custom word list; the list's name follows it. */
    public static final String WORD_LIST_PREFIX = "word_list_";
    /** JSONArray of the custom word lists' names, in their order. */
    public static final String WORD_LIST_ORDER = "word_list_order";

    // the server's app config, stored whole under APP_CONFIG
    public static final String APP_CONFIG = "app_config";
    public static final String CONFIG_ID = "config-id";

    // sound-download data (JSONObject handed to handleDownloadState)
    public static final String PENDING_MESSAGE = "pending_message";
    public static final String PLAY_WHEN_READY = "play_when_ready";

    // intent extras
    public static final String EXTRA_WORD = "word";
    public static final String EXTRA_PIC_PATH = "pic_path";
    public static final String START_FLOATING = "start_floating";

    // event messages
    public static final String CHANGE_DICT_FILTER = "CHANGE_DICT_FILTER";
    public static final String DICTS_CHANGED = "DICTS_CHANGED";

    /** Store link of a package; one %s for the package name. */
    public static final String APP_LINK_FORMAT = "https://play.google.com/store/apps/details?id=%s";
}
