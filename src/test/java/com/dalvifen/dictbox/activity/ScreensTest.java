/*
 * Starts each screen with Robolectric through start and drives it by tapping list rows or buttons.
 * Each test checks what the screen hands back: its result intent, the next activity it starts, the
 * preferences it stores, or the text it shows. The list helpers assume every list screen uses
 * R.id.listItems. Tests that need dictionaries copy the test data or start a DictServer on it.
 * Where work finishes later, they sleep briefly and idle the main looper until a view fills or a
 * flag clears.
 */
package com.dalvifen.dictbox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvifen.dictbox.AppState;
import com.dalvifen.dictbox.AppUtils;
import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.MainActivity;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictbox.SyncManager;
import com.dalvifen.dictboxfa.R;
import com.google.android.material.tabs.TabLayout;

import dictserver.DictServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

/** The screens MainActivity starts, each started with the extras MainActivity gives it. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Points the intent at the screen within the app context and runs the full setup, so the
     * screen is created and resumed before the test touches it.
     */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(DictBoxApp.getInstance(), screen)).setup().get();
    }

    /**
     * Clicks the row at that position in the screen's listItems list, as a user tap would.
     */
    static void click(Activity activity, int position) {
        shadowOf(list(activity)).performItemClick(position);
    }

    static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.listItems);
    }

    /**
     * Takes the next activity the screen asked to start; Robolectric gives null if there is none.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Two online sources whose URLs hold __WORD__ where the looked-up word goes, once in a query
     * and once in a path.
     */
    static JSONArray onlineDicts() throws Exception {
        return new JSONArray().put(new JSONObject("{\"title\":\"One\",\"url\":\"https://one.test/?q=__WORD__\"}"))
                .put(new JSONObject("{\"title\":\"Two\",\"url\":\"https://two.test/__WORD__\"}"));
    }

    @Test
    public void bookmarksReturnThePickedWord() {
        AppState.getInstance().bookmarkList.addWord("abacus");
        BookmarkActivity screen = start(BookmarkActivity.class, new Intent());
        // The position comes from the screen's words, because other bookmarks may sit ahead of
        // abacus.
        int position = screen.words.indexOf("abacus");
        assertTrue(position >= 0);
        click(screen, position);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("abacus", shadowOf(screen).getResultIntent().getStringExtra(PrefKeys.EXTRA_WORD));
    }

    @Test
    public void settingsShowAndStoreWhatMainActivityReads() {
        DictBoxApp.putPref(PrefKeys.AUTO_PRONOUNCE, false);
        PreferenceActivity screen = start(PreferenceActivity.class, new Intent());
        // The auto-pronounce box is taken as the first child of prefContainer, so this test
        // depends on that position.
        CheckBox autoPronounce = (CheckBox) ((android.view.ViewGroup) screen.findViewById(R.id.prefContainer)).getChildAt(0);
        // The pref was set to false first, so the box starts unchecked and one click must store
        // true.
        assertFalse(autoPronounce.isChecked());
        autoPronounce.performClick();
        assertTrue(DictBoxApp.getPrefs().optBoolean(PrefKeys.AUTO_PRONOUNCE, false));
    }

    @Test
    public void onlineDictionariesReorderAndTurnOff() throws Exception {
        DictBoxApp.putPref(PrefKeys.ONLINE_DICTS, onlineDicts());
        ReOrderActivity screen = start(ReOrderActivity.class, new Intent());
        assertEquals("One", list(screen).getItemAtPosition(0));
        // Selecting row 0 and pressing Down moves One below Two, and the stored array must be
        // rewritten in that order.
        click(screen, 0);
        screen.findViewById(R.id.buttonDown).performClick();
        JSONArray stored = DictBoxApp.getPrefs().getJSONArray(PrefKeys.ONLINE_DICTS);
        assertEquals("Two", stored.getJSONObject(0).getString("title"));
        // After the tap and the move, only one of the two sources counts as enabled.
        assertEquals(1, OnlineActivity.enabledSources().size());
    }

    @Test
    public void relatedAppsOpenTheirLink() {
        String apps = "[{\"title\":\"Other app\",\"bundleid\":\"org.other\",\"targeturl\":\"https://other.test/\"}]";
        // The apps arrive as a JSON string in the MOREAPP extra; tapping a row starts a view of
        // its targeturl.
        RelatedAppActivity screen = start(RelatedAppActivity.class, new Intent().putExtra("MOREAPP", apps));
        assertEquals("Other app", list(screen).getItemAtPosition(0));
        click(screen, 0);
        assertEquals(Uri.parse("https://other.test/"), next(screen).getData());
    }

    @Test
    public void onlineOpensAtTheIndexTabAndStoresThePickedTab() throws Exception {
        DictBoxApp.putPref(PrefKeys.ONLINE_DICTS, onlineDicts());
        // Index 1 picks the second source. The space in "big cat" is encoded as %20 in both the
        // path form and the query form.
        Intent intent = new Intent().putExtra("index", 1).putExtra("word", "big cat");
        OnlineActivity screen = start(OnlineActivity.class, intent);
        assertEquals("https://two.test/big%20cat", shadowOf(screen.webView).getLastLoadedUrl());
        ((TabLayout) screen.findViewById(R.id.tabsOnline)).getTabAt(0).select();
        assertEquals("https://one.test/?q=big%20cat", shadowOf(screen.webView).getLastLoadedUrl());
        // The tab picked last is stored; the -1 default makes the assertion fail when nothing was
        // stored.
        assertEquals(0, DictBoxApp.getPrefs().optInt(PrefKeys.ONLINE_TAB_INDEX, -1));
    }

    @Test
    public void flashCardListsOpenTheCardsOfTheTappedList() {
        AppState.getInstance().bookmarkList.addWord("badger");
        ListFlashCardActivity screen = start(ListFlashCardActivity.class, new Intent());
        click(screen, 0);
        Intent cards = next(screen);
        assertEquals(FlashCardWordListActivity.class.getName(), cards.getComponent().getClassName());
        // Tapping row 0 opens the cards of the starred list, passed as wordlist_type.
        assertEquals(dialogs.ManageDictDialog.LIST_STARRED, cards.getIntExtra("wordlist_type", -1));
    }

    @Test
    public void flashCardsShowTheWordAndItsSavedMeaning() {
        AppState.getInstance().learnedList.addEntry("cabin", "a small house", "", "", "", true, false);
        // The wordlist name and wordlist_type pick the learned list; SCROLLTOPOSITION is passed as
        // -1, as MainActivity gives it.
        Intent intent = new Intent().putExtra("SCROLLTOPOSITION", -1).putExtra("wordlist", "learned")
                .putExtra("wordlist_type", dialogs.ManageDictDialog.LIST_LEARNED);
        FlashCardWordListActivity screen = start(FlashCardWordListActivity.class, intent);
        screen.showCard(screen.words.indexOf("cabin"));
        assertEquals("cabin", ((TextView) screen.findViewById(R.id.textCardWord)).getText().toString());
        // The meaning stays off the card until this button is pressed.
        screen.findViewById(R.id.buttonShowMeaning).performClick();
        assertEquals("a small house", ((TextView) screen.findViewById(R.id.textCardMeaning)).getText().toString());
    }

    @Test
    public void flashCardsShowTheDictionaryMeaningOfAWordSavedWithoutOne() throws Exception {
        // Loading the test dictionaries into the shared SyncManager lets the card look up a
        // meaning for "book", which was saved without one.
        File dicts = new File(getClass().getResource("/dicts/alpha/alpha.ifo").toURI()).getParentFile().getParentFile();
        org.apache.commons.io.FileUtils.copyDirectory(dicts, new File(DictBoxApp.getAppDataDir()));
        SyncManager.getInstance().loadDictionaries();
        AppState.getInstance().bookmarkList.addWord("book");
        Intent intent = new Intent().putExtra("SCROLLTOPOSITION", -1).putExtra("wordlist", "starred")
                .putExtra("wordlist_type", dialogs.ManageDictDialog.LIST_STARRED);
        FlashCardWordListActivity screen = start(FlashCardWordListActivity.class, intent);
        screen.showCard(screen.words.indexOf("book"));
        screen.findViewById(R.id.buttonShowMeaning).performClick();
        TextView meaning = (TextView) screen.findViewById(R.id.textCardMeaning);
        // The meaning arrives later. The loop sleeps 10 ms and idles the main looper up to 100
        // times, stopping as soon as text appears.
        for (int i = 0; i < 100 && meaning.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("pages bound together", meaning.getText().toString());
    }

    @Test
    public void reminderListsStarredWordsNotLearnedAndOpensTheReminder() {
        AppState.getInstance().bookmarkList.addWord("dahlia");
        AppState.getInstance().bookmarkList.addWord("dagger");
        // dagger is both starred and learned, so the reminder must leave it out; dahlia is only
        // starred.
        AppState.getInstance().learnedList.addWord("dagger");
        WordReminderActivity screen = start(WordReminderActivity.class, new Intent());
        assertFalse(screen.words.contains("dagger"));
        click(screen, screen.words.indexOf("dahlia"));
        Intent main = next(screen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("dahlia", main.getStringExtra("word"));
        // The reminder marks the intent as opened from a notification.
        assertTrue(main.getBooleanExtra("open_from_notification", false));
    }

    @Test
    public void wordListOrderMovesTheTappedList() {
        AppState.getInstance().setWordListNames(Arrays.asList("verbs", "nouns"));
        WordListOrderActivity screen = start(WordListOrderActivity.class, new Intent());
        // Tapping row 1, nouns, and pressing Up puts nouns ahead of verbs in the stored names.
        click(screen, 1);
        screen.findViewById(R.id.buttonUp).performClick();
        assertEquals(Arrays.asList("nouns", "verbs"), AppState.getInstance().getWordListNames());
        // nouns, now the first user list, is expected at index 3, so three entries come before the
        // user lists in orderedLists.
        assertEquals("nouns", WordListOrderActivity.orderedLists().get(3).listName);
    }

    @Test
    public void thePickedPictureIsStoredAndReturnedForTheWord() throws Exception {
        OnlineImagesActivity screen = start(OnlineImagesActivity.class, new Intent().putExtra("word", "gecko"));
        // The button starts a picker. The test then registers a two-byte stream for a content URI
        // and hands that URI back as the picker's result.
        screen.findViewById(R.id.buttonChoosePicture).performClick();
        Intent pick = next(screen);
        Uri picture = Uri.parse("content://pictures/1");
        shadowOf(screen.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(new byte[] {1, 2}));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals("gecko", result.getStringExtra("word"));
        String path = result.getStringExtra(PrefKeys.EXTRA_PIC_PATH);
        assertEquals(SyncManager.getInstance().getPictureStore().getPicturePath("gecko"), path);
        // The returned path is the picture store's path for gecko, and a length of 2 shows the
        // picked bytes were copied there.
        assertEquals(2, new File(path).length());
    }

    @Test
    public void offlineTranslationDataArrivesFromTheServerAndTranslatesTheTypedText() throws Exception {
        File dicts = new File(getClass().getResource("/dicts/alpha/alpha.ifo").toURI()).getParentFile().getParentFile();
        // Port 0 lets the server take any free port; it serves the test dictionaries folder.
        DictServer server = DictServer.start(0, dicts);
        DictBoxApp.putPref(PrefKeys.SERVER_URL, server.baseUrl());
        // AppUtils.setup runs only after SERVER_URL is set, so it can pick up the server's
        // address.
        AppUtils.setup();
        start(OfflineTranslationActivity.class, new Intent()).findViewById(R.id.buttonDownload).performClick();
        // The test waits while downloadsPaused stays true, for up to 200 rounds of 10 ms plus a
        // looper idle; the server is stopped only after that.
        for (int i = 0; i < 200 && DictBoxApp.getInstance().downloadsPaused; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop();
        // The download-done toast shows that the download finished.
        assertEquals(DictBoxApp.getInstance().getString(R.string.scr_download_done), ShadowToast.getTextOfLatestToast());
        LiveTranslationActivity screen = start(LiveTranslationActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.editSourceText)).setText("Apple");
        TextView translation = (TextView) screen.findViewById(R.id.textTranslation);
        // The translation of the typed text arrives later, so the test polls the same way, up to
        // 100 rounds, until the view has text.
        for (int i = 0; i < 100 && translation.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("سیب", translation.getText().toString());
    }
}
