package com.dalvifen.dictbox;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * A screen's text-to-speech engine. init may first ask the engine whether its voice data is
 * installed; the screen hands the answer back through onActivityResult, and the engine starts
 * then, or the install screen of the voice data opens.
 */
public class SpeechHelper {
    static final int REQUEST_CHECK_TTS_DATA = 301;

    private TextToSpeech textToSpeech;
    private boolean ready;

    public void init(boolean checkVoiceData, Activity activity, TextToSpeech.OnInitListener listener) {
        if (checkVoiceData) {
            try {
                activity.startActivityForResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
                        REQUEST_CHECK_TTS_DATA);
                return;
            } catch (ActivityNotFoundException e) {
                // no engine answers the check: start the default one straight away
            }
        }
        textToSpeech = new TextToSpeech(activity, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                 TextToSpeech.OnInitListener listener) {
        if (requestCode != REQUEST_CHECK_TTS_DATA) {
            return;
        }
        if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
            textToSpeech = new TextToSpeech(activity, listener);
        } else {
            try {
                activity.startActivity(new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void onInit(int status) {
        ready = status == TextToSpeech.SUCCESS;
    }

    /**
     * Says the text in the given language ("en" or "en-US"). flush drops what is being said;
     * otherwise the text waits its turn. Nothing is said before the engine is ready, or in a
     * language it lacks.
     */
    public void speakOffline(String text, String language, boolean flush) {
        if (!ready || textToSpeech == null || text == null) {
            return;
        }
        if (language != null && textToSpeech.setLanguage(Locale.forLanguageTag(language)) < 0) {
            return;
        }
        textToSpeech.setSpeechRate(AppUtils.getSpeechRate());
        textToSpeech.speak(text, flush ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, null, null);
    }

    public void shutdown() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
            textToSpeech = null;
        }
        ready = false;
    }
}
