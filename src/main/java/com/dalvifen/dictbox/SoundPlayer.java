package com.dalvifen.dictbox;

import android.media.AudioAttributes;
import android.media.SoundPool;
import android.widget.Toast;

import com.dalvifen.dictbox.model.DownloadEvent;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Plays downloaded pronunciation files, one at a time, through a SoundPool.
 */
public class SoundPlayer {
    private static SoundPlayer instance;

    private final SoundPool soundPool;
    private int loadedSampleId;

    private SoundPlayer() {
        soundPool = new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                .build();
        soundPool.setOnLoadCompleteListener((pool, sampleId, status) -> {
            if (status == 0) {
                pool.play(sampleId, 1.0f, 1.0f, 1, 0, AppUtils.getSpeechRate());
            }
        });
    }

    public static synchronized SoundPlayer getInstance() {
        if (instance == null) {
            instance = new SoundPlayer();
        }
        return instance;
    }

    /**
     * Nothing plays unless playAfter is set. A missing or empty file is, with retryOffline, handed
     * on as a "TRY_PLAY_OFFLINE" event, so a screen with text-to-speech can say the word instead.
     * showLangToast names the language the word is pronounced in.
     */
    public void playFile(String word, String lang, String filePath, boolean playAfter, boolean showLangToast,
                         boolean retryOffline) {
        if (!playAfter) {
            return;
        }
        File file = new File(filePath);
        if (file.isFile() && file.length() > 0) {
            if (loadedSampleId != 0) {
                soundPool.unload(loadedSampleId);
            }
            loadedSampleId = soundPool.load(filePath, 1);
        } else if (retryOffline) {
            DownloadEvent event = new DownloadEvent("TRY_PLAY_OFFLINE");
            event.word = word;
            event.language = lang;
            EventBus.getDefault().post(event);
        }
        if (showLangToast && lang.length() > 0) {
            Toast.makeText(DictBoxApp.getInstance(), "Pronounced in " + new Locale(lang).getDisplayName(),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
