/*
 * Each lookup starts a new thread. It fills the URL template from PrefKeys.TRANSLATE_URL, or the
 * built-in default, with the source language, the target language and the encoded word, fetches it
 * with a browser User-Agent and parses it with AppUtils.parseTranslation. A non-empty translation
 * is cached for getContent, and the callback always runs on the main thread.
 */
package com.dalvifen.dictbox;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The translator entry of the meaning page: it translates the looked-up word from its source
 * language (m) into its target language (n) with the online translation service.
 */
public class DictGroup extends DictProvider {
    /**
     * Bound to the main looper, so results posted through it reach the callback on the UI thread.
     */
    private final Handler handler;
    private final boolean online;
    /**
     * Written by lookup threads and read by getContent callers, so every access holds its lock.
     * Only non-empty translations are stored.
     */
    private final Map<String, String> translations = new HashMap<>();

    public DictGroup(Context context, String sourceLang, String targetLang, boolean online) {
        // For "en" and "vi" the id is "translate-en-vi", and the title uses the device locale's
        // language names, such as "English - Vietnamese".
        super("translate-" + sourceLang + "-" + targetLang, String.format("%s - %s",
                new Locale(sourceLang).getDisplayLanguage(), new Locale(targetLang).getDisplayLanguage()));
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;
        this.online = online;
        this.handler = new Handler(context.getMainLooper());
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    /** The translation fetched before for this word, or "" until one has been fetched. */
    @Override
    public String getContent(String word) {
        synchronized (translations) {
            String text = translations.get(word);
            return text != null ? text : "";
        }
    }

    @Override
    public void lookup(final String word, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The template takes three %s in order: source, target, then the word. Uri.encode
                // escapes the word, so "good morning" becomes "good%20morning".
                String url = String.format(DictBoxApp.getPrefs().optString(PrefKeys.TRANSLATE_URL,
                        "https://clients4.google.com/translate_a/t?&client=dict-chrome-ex&sl=%s&tl=%s&tbb=1&q=%s"), sourceLang, targetLang, Uri.encode(word));
                String text = null;
                try {
                    // The "" fallback turns a failed read into an empty result. text then stays
                    // null, and the callback gets onError.
                    String result = AppUtils.fetchText(url, "", true);
                    if (result != null && result.length() > 0) {
                        text = AppUtils.parseTranslation(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String translation = text;
                // An empty translation is not cached, so getContent keeps returning "" and a later
                // lookup fetches again.
                if (translation != null && translation.length() > 0) {
                    synchronized (translations) {
                        translations.put(word, translation);
                    }
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Null means the page could not be read or parsed. A parsed but empty
                        // text, such as a "sentences" array with no "trans", still goes to
                        // onResult, with false as its last argument.
                        if (translation == null) {
                            callback.onError(DictGroup.this, word);
                        } else {
                            callback.onResult(DictGroup.this, word, translation, translation.length() > 0);
                        }
                    }
                });
            }
        }).start();
    }
}
