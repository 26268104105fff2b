/*
 * Runs as an AsyncTask: doInBackground takes the package URL from params[0], and install downloads
 * it to a temporary file in the dictionary folder, unpacks it there and deletes the file whatever
 * the outcome. fetch posts percentages through publishProgress, which Android delivers to
 * onProgressUpdate on the main thread, and onPostExecute or onCancelled then reports the result.
 * When install is called directly, as DictFetchTask does, neither of those runs, and the result
 * comes back only as its return value.
 */
package com.dalvifen.dictbox;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads one dictionary package (a zip of dictionary folders) and installs it into the offline
 * dictionary folder, DictBoxApp.getAppDataDir(). The listener hears the progress in percent and
 * then whether the install succeeded. A package that is not HD (notHd) leaves out its
 * dictionaries' res/ folders (pictures and sounds).
 */
public class DictDownloader extends AsyncTask<String, Integer, Boolean> {
    public interface DownloadListener {
        void onDownloadProgress(DictDownloader downloader, int progress);

        void onDownloadFinished(DictDownloader downloader, boolean isSucceeded);
    }

    /**
     * Volatile, so other threads see the value that doInBackground writes on the worker thread.
     */
    public volatile String url;
    public DownloadListener listener;
    /**
     * Must be set before install runs, because unpack reads it for each entry.
     */
    public boolean notHd;

    @Override
    protected Boolean doInBackground(String... params) {
        url = params[0];
        return install(url);
    }

    /**
     * Runs on the calling thread; the progress still reaches the listener on the main thread.
     */
    boolean install(String packageUrl) {
        File dictDir = new File(DictBoxApp.getAppDataDir());
        dictDir.mkdirs();
        // The nanoTime suffix gives each run its own temporary name, so downloads running side by
        // side in the same folder never write to one file.
        File download = new File(dictDir, ".download-" + System.nanoTime() + ".part");
        try {
            fetch(packageUrl, download);
            unpack(download, dictDir);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            download.delete();
        }
    }

    private void fetch(String packageUrl, File file) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(packageUrl).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            // getContentLength gives -1 when the length is unknown. total is then not positive,
            // every percentage is 0, and the completeness check below is skipped.
            long total = conn.getContentLength();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[16384];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    // Cancellation is seen once per buffer read, so it takes effect after the next
                    // chunk arrives. The IOException reaches install's catch, which returns false.
                    if (isCancelled()) {
                        throw new IOException("Download cancelled");
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    // done is a long, so done * 100 cannot overflow on large files. For example,
                    // 500,000 of 2,000,000 bytes gives 500,000 * 100 / 2,000,000 = 25.
                    int percent = total > 0 ? (int) (done * 100 / total) : 0;
                    // Percent only grows, so publishing only its changes sends at most 101
                    // updates, or a single 0 when the length is unknown.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        publishProgress(percent);
                    }
                }
                // A stream that ends early without an error would otherwise pass as a full
                // download.
                if (total > 0 && done != total) {
                    throw new IOException("Download incomplete");
                }
            }
        } finally {
            conn.disconnect();
        }
    }

    private void unpack(File zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[16384];
            while ((entry = in.getNextEntry()) != null) {
                String name = entry.getName();
                // The leading "/" lets a top-level "res/..." entry match as well as a nested one.
                // For example, "en/res/a.png" becomes "/en/res/a.png" and is skipped, while
                // "res.txt" becomes "/res.txt" and is kept.
                if (notHd && ("/" + name).contains("/res/")) {
                    continue;
                }
                File file = new File(dir, name);
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are created because a zip may list a file without its folder
                // entry, or before it.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int n;
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // whole archive.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.onDownloadProgress(this, values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean isSucceeded) {
        if (listener != null) {
            listener.onDownloadFinished(this, isSucceeded);
        }
    }

    @Override
    protected void onCancelled(Boolean result) {
        // After cancel(), Android calls this instead of onPostExecute, so the listener still hears
        // exactly one finish, reported as a failure.
        if (listener != null) {
            listener.onDownloadFinished(this, false);
        }
    }
}
