package com.dalvifen.dictboxfa;

import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.util.Locale;

/**
 * Pronounces a word: its sound file in the screen's sound folder of the language when there is
 * one, else text-to-speech in that language where allowed. Parameters: the word, the language,
 * "true" to pronounce at all, "true" to allow text-to-speech.
 */
class SoundLookupTask extends AsyncTask<String, Void, String> {
	private final MainActivity activity;
	private String word, locale;
	private boolean play, useTts;

	SoundLookupTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		word = params[0];
		locale = params[1];
		play = Boolean.parseBoolean(params[2]);
		useTts = Boolean.parseBoolean(params[3]);
		File sound = new File(activity.getSoundPath(locale), word);
		return play && sound.isFile() ? sound.getAbsolutePath() : null;
	}

	@Override
	protected void onPostExecute(String soundFile) {
		if (soundFile != null) {
			activity.soundPool.setOnLoadCompleteListener((pool, id, status) -> pool.play(id, 1, 1, 0, 0, 1));
			activity.soundPool.load(soundFile, 1);
		} else if (play && useTts && activity.tts != null) {
			activity.tts.setLanguage(new Locale(locale));
			activity.tts.speak(word, TextToSpeech.QUEUE_FLUSH, null, word);
		}
	}
}
