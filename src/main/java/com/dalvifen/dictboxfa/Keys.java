package com.dalvifen.dictboxfa;

import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.PrefKeys;

/**
 * The older main screen's own setting names in DictBoxApp.getPrefs() (the settings it shares with
 * the program are in PrefKeys), its result extras and its fixed texts.
 */
final class Keys {
	private Keys() {
	}

	/** Percent added to DEFAULT_FONT_SIZE, kept within -50..100 by the font buttons. */
	static final String FONT_PERCENT = "font_percent";
	/** The meaning page's font size, stored on this screen's first run as the base of FONT_PERCENT. */
	static final String DEFAULT_FONT_SIZE = "base_font_size";
	/** Auto pronounce is off while this key is present; its value is not used. */
	static final String AUTO_PRONOUNCE_OFF = "auto_pronounce_off";
	/** Result extras: the position in the bookmarks or in the history of the word to show. */
	static final String BOOKMARK_INDEX = "bookmark_index";
	static final String HISTORY_INDEX = "history_index";
	/** The text of "share the app"; one %s for the package name. */
	static final String SHARE_TEXT_FORMAT = "Dict Box, a dictionary app: " + PrefKeys.APP_LINK_FORMAT;
	/** This screen's version is discontinued: it offers to get the supported version. */
	static final boolean DISCONTINUED = true;

	/** Set once the user was asked about this app version's new dictionary database. */
	static String newDatabasePromptedKey() {
		return "new_database_prompted_" + versionCode();
	}

	/** Set once this app version's new dictionary database was installed on the user's word. */
	static String newDatabaseUpdatedKey() {
		return "new_database_updated_" + versionCode();
	}

	private static int versionCode() {
		try {
			DictBoxApp app = DictBoxApp.getInstance();
			return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
