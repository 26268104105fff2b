package com.dalvifen.dictboxfa;

/**
 * Told which language the user picked in the language list (LanguagesFragment), so that its
 * dictionaries can be shown.
 */
public interface LanguageSelectedListener {
	void onLangSelected(String langCode);
}
