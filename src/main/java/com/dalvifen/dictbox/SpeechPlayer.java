package com.dalvifen.dictbox;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * Speaks a text for any screen: a downloaded pronunciation of it (files/sounds/<language>/<text>,
 * where the sound downloads keep them) plays through the SoundPlayer, anything else is said by the
 * app's text-to-speech engine.
 */
public class SpeechPlayer implements TextToSpeech.OnInitListener {
    private static SpeechPlayer instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextToSpeech textToSpeech;
    private boolean ready;
    private Runnable pendingSpeech;

    public static synchronized SpeechPlayer getInstance() {
        if (instance == null) {
            instance = new SpeechPlayer();
        }
        return instance;
    }

    /**
     * @param text          what to say
     * @param language      its language code ("en", "en-US"); null means the voice search language
     * @param flush         drop what is being said; otherwise the text waits its turn
     * @param showLangToast name the language in a toast
     * @param delayMillis   wait this long first
     */
    public void speak(String text, String language, boolean flush, boolean showLangToast, int delayMillis) {
        if (text == null || text.trim().length() == 0) {
            return;
        }
        final String lang = language != null ? language
                : DictBoxApp.getPrefs().optString(PrefKeys.VOICE_SEARCH_LANGUAGE, "en");
        handler.postDelayed(() -> {
            File sound = FileUtils.soundFileOf(text, lang);
            if (sound.isFile() && sound.length() > 0) {
                SoundPlayer.getInstance().playFile(text, lang, sound.getAbsolutePath(), true, false, false);
            } else {
                say(text, lang, flush);
            }
            if (showLangToast) {
                Toast.makeText(DictBoxApp.getInstance(), "Pronounced in "
                        + Locale.forLanguageTag(lang).getDisplayName(), Toast.LENGTH_SHORT).show();
            }
        }, delayMillis);
    }

    private void say(String text, String language, boolean flush) {
        if (textToSpeech == null) {
            textToSpeech = new TextToSpeech(DictBoxApp.getInstance(), this);
        }
        // Until the engine is ready, only the latest request waits for it.
        pendingSpeech = () -> {
            if (textToSpeech.setLanguage(Locale.forLanguageTag(language)) >= 0) {
                textToSpeech.setSpeechRate(AppUtils.getSpeechRate());
                textToSpeech.speak(text, flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, null);
            }
        };
        if (ready) {
            runPending();
        }
    }

    private void runPending() {
        Runnable speech = pendingSpeech;
        pendingSpeech = null;
        if (speech != null) {
            speech.run();
        }
    }

    @Override
    public void onInit(int status) {
        handler.post(() -> {
            ready = status == TextToSpeech.SUCCESS;
            if (ready) {
                runPending();
            } else {
                pendingSpeech = null;
                if (textToSpeech != null) {
                    textToSpeech.shutdown();
                }
                textToSpeech = null;
            }
        });
    }
}
