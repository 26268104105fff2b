/*
 * Runs DictsManagerActivity against a local DictServer that serves stubs/server/dicts, with its
 * address stored as the server URL preference before AppUtils.setup. Each test begins with the app
 * data directory deleted and the dictionaries reloaded, so nothing installed earlier in the run
 * leaks in. Because downloads complete asynchronously, waitFor idles the main looper in a loop
 * until a condition holds or ten seconds pass. rows renders the shown list as title|subtitle
 * lines, so screens are compared as exact strings.
 */
package com.dalvifen.dictboxfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dalvifen.dictbox.AppUtils;
import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.MeaningEntry;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictbox.SyncManager;

import dictserver.DictServer;

import java.io.File;

import org.apache.commons.io.FileUtils;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The dictionary manager against the server stand-in (stubs/server): list, download, install, look up. */
@RunWith(RobolectricTestRunner.class)
public class DictsManagerActivityTest {
    /**
     * Started for each test on port 0; its baseUrl becomes the server URL preference.
     */
    private DictServer server;

    @Before
    public void startServer() throws Exception {
        // Other tests of this run leave their dictionaries installed: start with none.
        FileUtils.deleteDirectory(new File(DictBoxApp.getAppDataDir()));
        // Reloaded after the delete so the shared SyncManager drops the removed dictionaries.
        SyncManager.getInstance().loadDictionaries();
        server = DictServer.start(0, new File("stubs/server/dicts"));
        DictBoxApp.putPref(PrefKeys.SERVER_URL, server.baseUrl());
        // Runs after the preference is written, so it reads this server's address.
        AppUtils.setup();
    }

    @After
    public void stopServer() {
        // Stopped after every test, pass or fail, so each test's server is its own.
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for up to 10,000 ms, idling the main looper and sleeping 10 ms each turn so posted
        // results land; the final assert fails on timeout.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private static Activity start(Intent intent) {
        // setClass keeps the caller's extras while pointing the intent at DictsManagerActivity.
        return Robolectric.buildActivity(DictsManagerActivity.class,
                intent.setClass(DictBoxApp.getInstance(), DictsManagerActivity.class)).setup().get();
    }

    /** The rows of the list now shown, as "title|subtitle". */
    private static String rows(Activity activity) {
        // Looked up inside content_frame so the list of the screen now shown is read.
        ListView list = (ListView) activity.findViewById(R.id.content_frame).findViewById(R.id.listDicts);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so its text is current without a layout
            // pass.
            ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
            rows.append(((TextView) row.findViewById(android.R.id.text1)).getText()).append('|')
                    .append(((TextView) row.findViewById(android.R.id.text2)).getText()).append('\n');
        }
        return rows.toString();
    }

    private static void click(Activity activity, int position) {
        shadowOf((ListView) activity.findViewById(R.id.listDicts)).performItemClick(position);
    }

    @Test
    public void languageListLeadsToADownloadThatLookupsUseUntilDeleted() throws Exception {
        // showlangs opens the language list first.
        Activity activity = start(new Intent().putExtra("showlangs", true));
        waitFor(() -> rows(activity).equals("English|en\nPersian|fa\nFrench|fr\n"));
        // Position 2 is French in the rows just checked; its only dictionary is listed for
        // download.
        click(activity, 2);
        waitFor(() -> rows(activity).equals("French-English|Tap to download\n"));

        // Tapping downloads it; the row reads Installed when done, and a lookup of pomme then
        // finds it.
        click(activity, 0);
        waitFor(() -> rows(activity).equals("French-English|Installed\n"));
        List meanings = SyncManager.getInstance().lookup("pomme");
        assertEquals("apple", ((MeaningEntry) meanings.get(0)).getHtml());
        assertTrue(new File(DictBoxApp.getAppDataDir(), "fr_en/fr_en.ifo").isFile());
        // An install sets RESULT_OK with RELOADBOOKMARK true in the result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("RELOADBOOKMARK", false));

        // Two Backs return to the installed list, where the subtitle shows the language pair.
        activity.onBackPressed();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("French-English|fr → en\n", rows(activity));

        // Tapping an installed dictionary asks to delete it; confirming empties the list, its
        // lookups and the data directory.
        click(activity, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", rows(activity));
        assertTrue(SyncManager.getInstance().lookup("pomme").isEmpty());
        assertEquals(0, new File(DictBoxApp.getAppDataDir()).list().length);
    }

    @Test
    public void showAsDownloadsOpensTheAppLanguagesDictionariesWithoutAds() throws Exception {
        // SHOW_AS 2 goes straight to a download list, here English-Persian, and hide_ads leaves
        // the ad container empty.
        Activity activity = start(new Intent().putExtra("SHOW_AS", 2).putExtra("hide_ads", true));
        waitFor(() -> rows(activity).equals("English-Persian|Tap to download\n"));
        // Listed for download but not installed.
        assertNull(SyncManager.getInstance().findDictionary("en_fa"));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildCount());

        // A plain start, without hide_ads, puts one view into the ad container.
        ViewGroup ads = (ViewGroup) start(new Intent()).findViewById(R.id.adContainer);
        assertEquals(1, ads.getChildCount());
    }
}
