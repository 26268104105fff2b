package com.dalvifen.dictbox;

import android.os.AsyncTask;
import android.widget.Toast;

import com.dalvifen.dictboxfa.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import translation.TranslatorClients;

/**
 * Downloads the offline translation model of a language pair (params: source, target) from the
 * app's server into TranslatorClients.getModelFile. The callback is paused while it runs, so no
 * second download starts, and resumed at the end.
 */
public class TranslationTask extends AsyncTask<String, Void, Boolean> {
    public DownloadPauseListener callback;
    // Set for the download that the user asked for; the start's own fetch ends silently.
    public boolean announce;

    @Override
    protected void onPreExecute() {
        if (callback != null) {
            callback.onPaused();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        File model = TranslatorClients.getModelFile(params[0], params[1]);
        try {
            model.getParentFile().mkdirs();
            String url = AppUtils.buildUrl(String.format("/dictboxapp/translate_model?&from=%s&to=%s",
                    params[0], params[1]));
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(model)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            } finally {
                conn.disconnect();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean succeeded) {
        if (callback != null) {
            callback.onResumed();
        }
        if (announce) Toast.makeText(DictBoxApp.getInstance(), succeeded ? R.string.scr_download_done : R.string.scr_download_failed,
                Toast.LENGTH_LONG).show();
    }
}
