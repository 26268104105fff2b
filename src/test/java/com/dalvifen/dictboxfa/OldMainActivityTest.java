/*
 * Exercises MainActivity under Robolectric with the test dictionaries copied into the app data
 * directory, loaded and saved, and with history and bookmarks emptied before each test. Each test
 * starts the activity itself, often with an intent, then drives it through searchEdit, options
 * menu ids, views found by id and the WebViewClient of its WebViews. onPageFinished and
 * shouldOverrideUrlLoading are called directly, because no page really loads. Asynchronous work is
 * awaited by waitFor, which idles the main looper for up to 250 turns of 20 ms. Many checks read
 * the shared AppState lists and DictBoxApp preferences, so the order of steps inside a test
 * matters.
 */
package com.dalvifen.dictboxfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.HorizontalScrollView;

import com.dalvifen.dictbox.AppState;
import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.DictFetchTask;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictbox.ShadowPageWebView;
import com.dalvifen.dictbox.SyncManager;
import com.dalvifen.dictbox.WordItem;

import dictserver.DictServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;

/** The older main screen, started by an explicit intent, with the test dictionaries installed. */
@RunWith(RobolectricTestRunner.class)
public class OldMainActivityTest {
    /**
     * Set by start; null until a test calls it.
     */
    private MainActivity activity;

    @Before
    public void installDictionaries() throws Exception {
        // Two getParentFile calls climb from alpha/alpha.ifo to the folder of all test
        // dictionaries.
        File dicts = new File(getClass().getResource("/dicts/alpha/alpha.ifo").toURI()).getParentFile().getParentFile();
        FileUtils.copyDirectory(dicts, new File(DictBoxApp.getAppDataDir()));
        SyncManager.getInstance().loadDictionaries();
        SyncManager.getInstance().save();
        // Emptied so expectations such as the exact history order hold whatever earlier tests
        // looked up.
        AppState.getInstance().historyList.items.clear();
        AppState.getInstance().bookmarkList.items.clear();
        // The spell-check URL is built by AppUtils.buildUrl from this path; the typing test swaps
        // in a running server's address.
        DictBoxApp.putPref(PrefKeys.SPELL_CHECK_URL, com.dalvifen.dictbox.AppUtils.buildUrl("/spell/spelljs.php?dict=en&w=%s"));
    }

    private void start(Intent intent) {
        // setClass keeps the intent's action, type and extras while pointing it at MainActivity.
        activity = Robolectric.buildActivity(MainActivity.class, intent.setClass(DictBoxApp.getInstance(), MainActivity.class))
                .setup().get();
    }

    private void start() {
        start(new Intent());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 250 turns of 20 ms, about five seconds, sleeping before each idle so background
        // results can post; the final assert fails on timeout.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private void lookUp(String word) {
        activity.searchEdit.setText(word);
        // Only the key-down of Enter is dispatched; that alone submits the lookup.
        activity.searchEdit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    private void menu(int id) {
        // The activity gets only the item's id, with no menu behind it.
        activity.onOptionsItemSelected(new RoboMenuItem(id));
    }

    private List<String> listed() {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < activity.wordList.getAdapter().getCount(); i++) {
            // The word field of each WordItem, in adapter order.
            words.add(((WordItem) activity.wordList.getAdapter().getItem(i)).word);
        }
        return words;
    }

    private String lastUrl(WebView view) {
        return shadowOf(view).getLastLoadedUrl();
    }

    private WebViewClient client() {
        return shadowOf(activity.mainWebView).getWebViewClient();
    }

    private String sharedText() {
        // The next started activity is a chooser; the send intent inside its EXTRA_INTENT holds
        // the shared text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void typingListsTheWordsAndEnterShowsTheMeaningAndKeepsTheWord() throws Exception {
        start();
        // The list fills on its own after start; book appears once the dictionaries are read.
        waitFor(() -> listed().contains("book"));
        activity.searchEdit.setText("boo");
        // A typed prefix narrows the list to the words starting with it.
        waitFor(() -> listed().equals(List.of("book")));
        // A local DictServer answers spelling requests; its address replaces the spell-check URL
        // for the next typing.
        DictServer server = DictServer.start(0, new File("stubs/server/dicts"));
        DictBoxApp.putPref(PrefKeys.SPELL_CHECK_URL, server.baseUrl() + "/spell/spelljs.php?dict=en&w=%s");
        activity.searchEdit.setText("bok");  // no word starts with it: the spelling suggestions are listed
        // bok starts no word, so the list holds the server's suggestions, in this order.
        waitFor(() -> listed().equals(List.of("book", "dog")));
        server.stop();
        lookUp("apple");
        assertEquals("apple", activity.selectedWord);
        // apple gives two meaning results, the WebView's last load is the meaning page URL, and
        // the word is the only history entry.
        assertEquals(2, activity.results.size());
        assertEquals(activity.getMeaningUrl(), lastUrl(activity.mainWebView));
        assertEquals(List.of("apple"), AppState.getInstance().historyList.getWords());
    }

    @Test
    public void theLoadedMeaningPageGetsTheMeaningsAndItsFoldsAreKept() throws Exception {
        // Online dictionaries are configured, yet the content script below must carry no
        // meaning-online block.
        DictBoxApp.putPref(PrefKeys.ONLINE_DICTS, new JSONArray("[{\"title\":\"Web\"},{\"title\":\"Slang\"}]"));
        start();
        // The first click turns tap mode off, as the tap mode test shows.
        activity.findViewById(R.id.buttonTapMode).performClick();
        lookUp("book");
        // Finishing the meaning page makes the activity push the meanings in as a
        // setMeaningContent script with a single-quoted argument.
        client().onPageFinished(activity.mainWebView, activity.getMeaningUrl());
        assertTrue(lastUrl(activity.mainWebView).startsWith("javascript:setMeaningContent('"));
        assertTrue(lastUrl(activity.mainWebView).contains("pages bound together"));
        assertFalse(lastUrl(activity.mainWebView).contains("meaning-online"));
        // The page reports dictionary beta folded; saveState writes the folded ids to the
        // hidden-dicts preference as a JSON array.
        client().shouldOverrideUrlLoading(activity.mainWebView, "dbevent://onMeaningHidden&beta");
        activity.saveState();
        assertEquals("[\"beta\"]", DictBoxApp.getPrefs().getJSONArray("hidden-dicts").toString());
    }

    @Test
    @Config(shadows = ShadowPageWebView.class)
    public void aWordWithAPictureShowsItOnTheMeaningPage() throws Exception {
        // A one-byte file at apple's picture path is enough; ShadowPageWebView collects the
        // scripts the page is sent.
        String path = SyncManager.getInstance().dictionaryController.getPicturePath("apple");
        FileUtils.writeByteArrayToFile(new File(path), new byte[] {1});
        start();
        lookUp("apple");
        // Idled so the posted picture script runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((ShadowPageWebView) Shadow.extract(activity.mainWebView)).scripts.contains(
                "javascript:updatePicDictWithURL('file:///" + path.replace("/", "\\/") + "');"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void onAPhoneTheButtonRowScrollsToItsLastButtonWhichTogglesTheOnlineDictionaries() {
        // w360dp-h640dp gives a phone-sized screen on which the button row is wider than its
        // scroller.
        start();
        lookUp("apple");
        ViewGroup row = (ViewGroup) activity.showOnlineDictsButton.getParent();
        HorizontalScrollView scroller = (HorizontalScrollView) row.getParent();
        // Idled so layout gives the row and the scroller their widths before scrolling.
        shadowOf(Looper.getMainLooper()).idle();
        // A scroll by the row's full width is clamped at the end, after which the last button's
        // right edge lies within the visible width.
        scroller.scrollTo(row.getWidth(), 0);
        View last = row.getChildAt(row.getChildCount() - 1);
        assertTrue(row.getWidth() > scroller.getWidth());
        assertTrue(last.getRight() - scroller.getScrollX() <= scroller.getWidth());
        // That last button opens the online dictionaries panel.
        last.performClick();
        assertEquals(View.VISIBLE, activity.onlineDictsPanel.getVisibility());
    }

    @Test
    public void historyListsTheLookedUpWordsNewestFirst() {
        start();
        lookUp("apple");
        lookUp("book");
        menu(R.id.menu_action_show_history);
        assertEquals(ViewMode.HISTORY, activity.viewMode);
        // Newest first: book, looked up last, leads.
        assertEquals(List.of("book", "apple"), listed());
    }

    @Test
    public void theStarBookmarksTheShownWordAndTakesItBack() {
        start();
        lookUp("apple");
        // The star bookmarks the shown word, the bookmarks list then shows it, and a second click
        // removes it.
        activity.bookmarkButton.performClick();
        assertTrue(AppState.getInstance().bookmarkList.contains("apple"));
        menu(R.id.menu_action_show_bookmarks);
        assertEquals(List.of("apple"), listed());
        activity.bookmarkButton.performClick();
        assertFalse(AppState.getInstance().bookmarkList.contains("apple"));
    }

    @Test
    public void previousAndNextWalkTheHistoryAndStopAtItsEnds() {
        start();
        lookUp("apple");
        lookUp("book");
        // From book, one previous reaches apple and the second, with nothing older, stays there.
        menu(R.id.menu_action_prev);
        menu(R.id.menu_action_prev);
        assertEquals("apple", activity.selectedWord);
        // Likewise next reaches book and then stays at the newest entry.
        menu(R.id.menu_action_next);
        menu(R.id.menu_action_next);
        assertEquals("book", activity.selectedWord);

        // The two newest entries deleted in edit mode: previous goes on from the newest one left.
        lookUp("cat");
        menu(R.id.menu_action_show_history);
        // Edit mode shows each row's delete button.
        activity.findViewById(R.id.buttonEditList).performClick();
        for (int i = 0; i < 2; i++) {
            // Row 0 is rebuilt each turn, so the two clicks delete cat and then book, the two
            // newest.
            activity.wordList.getAdapter().getView(0, null, activity.wordList).findViewById(R.id.wordlistitem_delete).performClick();
        }
        assertEquals(List.of("apple"), listed());
        // Previous now lands on apple, the newest entry left.
        menu(R.id.menu_action_prev);
        assertEquals("apple", activity.selectedWord);
    }

    @Test
    public void aTappedWordOpensTheQuickLookupAndFullLookupShowsIt() {
        start();
        lookUp("apple");
        // The tapped-word event carries a URI-encoded JSON array of words; the middle one, book,
        // opens in the quick panel and joins the history after apple.
        client().shouldOverrideUrlLoading(activity.mainWebView,
                "dbevent://webview_onWLinkClicked&" + Uri.encode("[\"a\",\"book\",\"of\"]"));
        assertEquals(View.VISIBLE, activity.quickLookupPanel.getVisibility());
        assertEquals(List.of("apple", "book"), AppState.getInstance().historyList.getWords());
        // Finishing the quick page fills it with book's meaning.
        client().onPageFinished(activity.quickWebView, activity.getMeaningUrl());
        assertTrue(lastUrl(activity.quickWebView).contains("pages bound together"));
        // Full lookup shows the word on the main page and hides the panel.
        activity.findViewById(R.id.buttonFullLookup).performClick();
        assertEquals("book", activity.selectedWord);
        assertEquals(View.GONE, activity.quickLookupPanel.getVisibility());
    }

    @Test
    public void fontButtonsScaleTheMeaningWithinHalfToDouble() throws Exception {
        start();
        // The base size that FONT_PERCENT scales.
        int base = DictBoxApp.getPrefs().getInt(Keys.DEFAULT_FONT_SIZE);
        // Twelve larger steps stop at +100 percent, twice the base, so the cap is reached before
        // the loop ends.
        for (int i = 0; i < 12; i++) {
            menu(R.id.menu_action_font_larger);
        }
        assertEquals(100, DictBoxApp.getPrefs().getInt(Keys.FONT_PERCENT));
        assertEquals(base * 2, activity.mainWebView.getSettings().getDefaultFontSize());
        // Twenty smaller steps from +100 bottom out at -50, half the base.
        for (int i = 0; i < 20; i++) {
            menu(R.id.menu_action_font_smaller);
        }
        assertEquals(-50, DictBoxApp.getPrefs().getInt(Keys.FONT_PERCENT));
    }

    @Test
    public void tapModeButtonSwitchesThePageToTapMode() {
        start();
        View button = activity.findViewById(R.id.buttonTapMode);
        // The first click turns tap mode off; the second turns it on, runs switchToTapMode in the
        // page and shows the selected icon.
        button.performClick();
        assertFalse(activity.tapMode);
        button.performClick();
        assertTrue(activity.tapMode);
        assertEquals("javascript:switchToTapMode();", lastUrl(activity.mainWebView));
        assertEquals(R.drawable.tap_mode_selected, shadowOf(activity.tapModeButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void autoPronounceIsToggledFromTheMenu() {
        start();
        // A menu filled by onCreateOptionsMenu, so the item's title can be read after toggling.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_item_auto_pronounce));
        // Turning it off stores the AUTO_PRONOUNCE_OFF key and the title offers enabling; a second
        // pick removes the key.
        assertTrue(DictBoxApp.getPrefs().has(Keys.AUTO_PRONOUNCE_OFF));
        assertEquals("Enable Auto Pronounce", menu.findItem(R.id.menu_item_auto_pronounce).getTitle());
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_item_auto_pronounce));
        assertFalse(DictBoxApp.getPrefs().has(Keys.AUTO_PRONOUNCE_OFF));
    }

    @Test
    public void theAppAndTheShownListAreShared() {
        start();
        menu(R.id.menu_item_share_app);
        // The app share text holds a store details link with the package name.
        assertTrue(sharedText().contains("details?id=" + activity.getPackageName()));
        lookUp("apple");
        menu(R.id.menu_action_show_history);
        // Sharing the history list sends its words, one per line.
        activity.findViewById(R.id.buttonShareList).performClick();
        assertEquals("apple\n", sharedText());
    }

    @Test
    public void clearAllEmptiesTheShownListOnceConfirmed() {
        start();
        lookUp("apple");
        menu(R.id.menu_action_show_history);
        activity.findViewById(R.id.buttonEditList).performClick();
        // Clear all asks first; the positive button empties the history.
        activity.findViewById(R.id.buttonClearAll).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AppState.getInstance().historyList.getCount());
        assertTrue(listed().isEmpty());
    }

    @Test
    public void onlineDictionaryButtonsOpenTheShownWordsPage() throws Exception {
        DictBoxApp.putPref(PrefKeys.SERVER_URL, "http://localhost:9");
        // The app config names one online dictionary whose URL holds __WORD__; after setup the
        // activity builds one button for it.
        DictBoxApp.putPref(PrefKeys.APP_CONFIG,
                new JSONObject("{\"online-dicts\":[{\"title\":\"Web\",\"url\":\"https://dict.example/w/__WORD__\"}]}"));
        com.dalvifen.dictbox.AppUtils.setup();
        start();
        waitFor(() -> activity.onlineDictButtons.getChildCount() == 1);
        lookUp("apple");
        Button button = (Button) activity.onlineDictButtons.getChildAt(0);
        assertEquals("Web", button.getText().toString());
        button.performClick();
        // The click puts the shown word in place of __WORD__ and starts an activity for the
        // resulting URL.
        assertEquals("https://dict.example/w/apple", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aRunningDictionaryFetchShowsItsProgressUntilItEnds() throws Exception {
        DictFetchTask task = new DictFetchTask(false);
        // A task placed in DictBoxApp before start is picked up: the activity becomes its listener
        // and shows the progress dialog.
        DictBoxApp.getInstance().dictFetchTask = task;
        start();
        assertSame(activity, task.listener);
        assertTrue(activity.progressDialog.isShowing());
        // Once run, the dialog closes and the app's task reference is cleared.
        task.execute();
        waitFor(() -> !activity.progressDialog.isShowing());
        assertNull(DictBoxApp.getInstance().dictFetchTask);
    }

    @Test
    public void sharedShortTextIsLookedUp() {
        // Plain text sent with ACTION_SEND is looked up straight away and recorded in history.
        start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "book"));
        assertEquals("book", activity.selectedWord);
        assertEquals(List.of("book"), AppState.getInstance().historyList.getWords());
    }

    @Test
    public void backClosesTheQuickLookupThenTheListsAndThenLeaves() {
        start();
        lookUp("apple");
        // Back first hides the quick lookup, then leaves the history list for NORMAL mode without
        // finishing, and only a third Back finishes the activity.
        activity.setQuickLookupVisible(true);
        activity.onBackPressed();
        assertEquals(View.GONE, activity.quickLookupPanel.getVisibility());
        menu(R.id.menu_action_show_history);
        activity.onBackPressed();
        assertEquals(ViewMode.NORMAL, activity.viewMode);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
