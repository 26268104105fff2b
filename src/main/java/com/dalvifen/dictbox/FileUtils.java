package com.dalvifen.dictbox;

import android.net.Uri;
import android.os.Bundle;

import com.dalvifen.dictbox.model.DownloadEvent;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import work.WorkStatus;

/**
 * The queue of pronunciation downloads. Each job fetches the sound of a word in a language into
 * files/sounds/LANGUAGE/WORD, from the sound addresses of the app config ("sound_urls_and_langs",
 * then "general-sound-url-and-langs"), unless the file is there already; one job runs at a time.
 * A job that has the file records it for the main screen's observer (SoundViewModel), which
 * marks the sound downloaded and plays it; a job that has none posts the event handed in with it
 * on the EventBus, which stops the download indicator and falls back to speech.
 */
public class FileUtils {
    private static FileUtils instance;
    private final ExecutorService queue = Executors.newSingleThreadExecutor();

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * Queues the sound of word in language. playWhenReady ("true"/"false") and showLangToast say
     * how the sound is played once it is there; doneEvent names the indicator that waits for it;
     * with download false the job only looks for the file.
     */
    public void enqueue(final String word, final String language, final String playWhenReady,
                        final boolean showLangToast, final DownloadEvent doneEvent, final boolean download) {
        queue.execute(new Runnable() {
            @Override
            public void run() {
                File soundFile = soundFileOf(word, language);
                boolean existing = soundFile.exists();
                try {
                    if (!existing && download) {
                        fetch(word, language, soundFile);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Bundle data = new Bundle();
                data.putBoolean("SOUND_FILE_EXISTING_KEY", existing);
                data.putLong("SOUND_SOUNDID_KEY", doneEvent.itemIndex);
                data.putString("SOUND_DICTID_KEY", doneEvent.itemKey);
                data.putBoolean("SOUND_EXTSOUND_KEY", doneEvent.success);
                data.putString("SOUND_LANG_KEY", language);
                data.putString("SOUND_WORD_KEY", word);
                data.putBoolean("SOUND_RETRY_OFFLINE_KEY", doneEvent.speakAfter);
                data.putBoolean("SOUND_PLAY_AFTER_KEY", Boolean.parseBoolean(playWhenReady));
                data.putBoolean("SOUND_SHOW_LANG_TOAST_KEY", showLangToast);
                if (soundFile.exists()) {
                    data.putString("SOUND_FILEPATH_KEY", soundFile.getAbsolutePath());
                    SoundViewModel.postStatus(new WorkStatus(WorkStatus.State.SUCCEEDED, data));
                } else {
                    SoundViewModel.postStatus(new WorkStatus(WorkStatus.State.FAILED, data));
                    EventBus.getDefault().post(doneEvent);
                }
            }
        });
    }

    static File soundFileOf(String word, String language) {
        return new File(DictBoxApp.getFilesDirPath() + "/sounds/" + language + "/" + word);
    }

    /** Tries each configured address in turn until one gives the file. */
    private static void fetch(String word, String language, File soundFile) {
        List<String> urls = new ArrayList<>();
        JSONObject config = DictBoxApp.getPrefs().optJSONObject(PrefKeys.APP_CONFIG);
        if (config != null) {
            JSONObject byLanguage = config.optJSONObject("sound_urls_and_langs");
            JSONArray sources = byLanguage != null ? byLanguage.optJSONArray(language) : null;
            for (int i = 0; sources != null && i < sources.length(); i++) {
                urls.add(sources.optString(i));
            }
            JSONObject general = config.optJSONObject("general-sound-url-and-langs");
            if (general != null && general.optString("url", "").length() > 0) {
                urls.add(general.optString("url").replace("__LANG__", language));
            }
        }
        soundFile.getParentFile().mkdirs();
        for (String url : urls) {
            try {
                MainActivity.downloadFile(new URL(url.replace("__WORD__", Uri.encode(word))), soundFile, 5000, 5000);
                return;
            } catch (Exception e) {
                soundFile.delete();
            }
        }
    }
}
