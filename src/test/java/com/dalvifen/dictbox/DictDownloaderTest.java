/*
 * Robolectric tests that run the JDK's HTTP server on a free local port, point the app's server
 * setting at it, and download zip packages built in memory into the offline dictionary folder. The
 * served map gives the body for each request path: a missing path gets 404, and sentBytes can cut
 * a body short. download registers a listener, starts the download and pumps the main looper until
 * the finished callback has run.
 */
package com.dalvifen.dictbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Dictionary packages from the app's server (a local server here) installed into the offline folder. */
@RunWith(RobolectricTestRunner.class)
public class DictDownloaderTest {
    /**
     * Maps a request path to the bytes served for it. It is filled in startServer and by tests
     * before they download.
     */
    private final Map<String, byte[]> served = new HashMap<>();
    private HttpServer server;
    /**
     * Number of body bytes actually written for each response; MAX_VALUE sends every byte.
     */
    private int sentBytes = Integer.MAX_VALUE;
    /**
     * The offline folder, listed by the assertions to see what was installed.
     */
    private final File dictDir = new File(DictBoxApp.getAppDataDir());

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back from getAddress.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = served.get(exchange.getRequestURI().getPath());
            // For 404, a length of -1 tells HttpServer there is no body. For 200, the full length
            // is announced even when fewer bytes follow, so a cut body ends early for the client.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body, 0, Math.min(sentBytes, body.length));
            }
            exchange.close();
        });
        server.start();
        DictBoxApp.putPref(PrefKeys.SERVER_URL, "http://localhost:" + server.getAddress().getPort());
        AppUtils.setup();
        // The gamma package holds an .ifo file and one file under res/.
        served.put("/dicts/gamma.zip", zip("gamma/gamma.ifo", "bookname=Gamma".getBytes(StandardCharsets.UTF_8),
                "gamma/res/pic.png", new byte[]{1, 2, 3}));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Takes entry names and bodies in alternating order; an odd number of arguments throws on the
     * missing body.
     */
    private static byte[] zip(Object... namesAndBodies) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndBodies.length; i += 2) {
                out.putNextEntry(new ZipEntry((String) namesAndBodies[i]));
                out.write((byte[]) namesAndBodies[i + 1]);
            }
        }
        return bytes.toByteArray();
    }

    /**
     * Polls for up to 10 seconds and idles the main looper each round. On timeout it returns
     * without failing, so the caller's own assertion reports the timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private Boolean download(String path, List<Integer> progress) throws InterruptedException {
        // A one-slot array so the listener can write the result; null means the download has not
        // finished.
        Boolean[] result = new Boolean[1];
        DictDownloader.DownloadListener listener = new DictDownloader.DownloadListener() {
            @Override
            public void onDownloadProgress(DictDownloader downloader, int percent) {
                progress.add(percent);
            }

            @Override
            public void onDownloadFinished(DictDownloader downloader, boolean isSucceeded) {
                result[0] = isSucceeded;
            }
        };
        DictBoxApp app = DictBoxApp.getInstance();
        app.addDownloadListener(listener);
        String url = AppUtils.buildUrl(path);
        app.startDownload(url, false);
        waitFor(() -> result[0] != null);
        // Once the download has finished, it can no longer be found by its URL.
        assertNull(app.findDownloadByUrl(url));
        return result[0];
    }

    @Test
    public void packageIsInstalledWithoutItsHdResources() throws Exception {
        List<Integer> progress = new ArrayList<>();
        assertTrue(download("/dicts/gamma.zip", progress));
        // The last progress report is 100.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals("bookname=Gamma", new String(Files.readAllBytes(new File(dictDir, "gamma/gamma.ifo").toPath()),
                StandardCharsets.UTF_8));
        // The package's res folder is not extracted.
        assertFalse(new File(dictDir, "gamma/res").exists());
        // The folder holds only the gamma dictionary and nothing else.
        assertEquals(List.of("gamma"), Arrays.asList(dictDir.list()));
    }

    @Test
    public void aDownloadCutShortInstallsNothing() throws Exception {
        // Sends three fifths of the package's bytes; the download fails and the folder stays
        // empty.
        sentBytes = served.get("/dicts/gamma.zip").length * 3 / 5;
        assertFalse(download("/dicts/gamma.zip", new ArrayList<>()));
        assertEquals(0, dictDir.list().length);
    }

    @Test
    public void firstRunFetchInstallsTheDefaultDictionaries() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The catalogue lists gamma as the default and delta without a default flag. delta.zip is
        // not in the served map, so it would get a 404.
        served.put("/dictboxapp/offline_dicts.json", ("{\"dicts\":[{\"id\":\"gamma\",\"url\":\"/dicts/gamma.zip\","
                + "\"default\":true},{\"id\":\"delta\",\"url\":\"/dicts/delta.zip\"}]}").getBytes(StandardCharsets.UTF_8));
        DictBoxApp app = DictBoxApp.getInstance();
        app.maybeFetchDictionaries();
        List<String> calls = new ArrayList<>();
        // The task's listener is swapped for a proxy that records the name of each method called
        // on it.
        app.dictFetchTask.listener = (DictFetchTask.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DictFetchTask.Listener.class}, (proxy, method, args) -> calls.add(method.getName()));
        waitFor(() -> calls.contains("onDataReset"));
        // When the task is done it is cleared, and only the default dictionary is installed.
        assertNull(app.dictFetchTask);
        assertEquals(List.of("gamma"), Arrays.asList(dictDir.list()));
    }
}
