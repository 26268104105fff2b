/*
 * Robolectric tests that start MainActivity against dictionaries copied from test resources into
 * the app's data folder, with a local DictServer serving the same folder. They drive the screen
 * through its views, menus, dialog fragments and web view links, then check the title, the word
 * list, the meaning HTML handed to the page, started intents and saved state. ShadowPageWebView
 * records the scripts sent to each web view, and meaning() and the script checks read them back.
 * Searches, fetches and sounds report back through the main looper, so each step is followed by
 * settle(). Tests share singletons such as the AppState lists, so several set their own starting
 * state.
 */
package com.dalvifen.dictbox;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalvifen.dictboxfa.R;

import dictserver.DictServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringEscapeUtils;
import org.jsoup.Jsoup;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the main screen does, through MainActivity as the app starts it: the test dictionaries
 * (src/test/resources/dicts) installed, the app's server the stand-in (stubs/server) serving them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class MainActivityTest {
    /**
     * A DictServer started on a free port for each test and stopped after it.
     */
    DictServer server;
    /**
     * Kept so tests can pause, resume, stop, recreate or send new intents to the same screen.
     */
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void installDictionaries() throws Exception {
        // Finds the dicts folder from the alpha.ifo resource two parent levels up:
        // dicts/alpha/alpha.ifo gives dicts.
        File dicts = new File(getClass().getResource("/dicts/alpha/alpha.ifo").toURI()).getParentFile().getParentFile();
        org.apache.commons.io.FileUtils.copyDirectory(dicts, new File(DictBoxApp.getAppDataDir()));
        // The copied dictionaries are loaded and saved before any screen starts, so the activity
        // finds them on start-up.
        SyncManager.getInstance().loadDictionaries();
        SyncManager.getInstance().save();
        // Port 0 picks a free port; baseUrl gives the address that the settings below are built
        // from.
        server = DictServer.start(0, dicts);
        DictBoxApp.putPref(PrefKeys.SERVER_URL, server.baseUrl());
        // The app fills each %s: the translate URL has three slots and the spell-check URL has
        // one.
        DictBoxApp.putPref(PrefKeys.TRANSLATE_URL, server.baseUrl() + "/translate_a/t?&client=dict-chrome-ex&sl=%s&tl=%s&tbb=1&q=%s");
        DictBoxApp.putPref(PrefKeys.SPELL_CHECK_URL, server.baseUrl() + "/spell/spelljs.php?dict=en&w=%s");
        // Runs after the URL prefs have been stored.
        AppUtils.setup();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    MainActivity start(Intent intent) {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
        settle();
        // Drops the intents started during start-up, so started() and getNextStartedActivity see
        // only what the test causes.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    MainActivity start() {
        return start(new Intent(Intent.ACTION_MAIN));
    }

    /** Lets the background work (word searches, fetches, the sound queue) report back to the main thread. */
    static void settle() {
        // Eight rounds of 350ms looper time plus a 40ms real sleep: about 2.8 seconds of posted
        // work and 320ms for background threads to post back.
        for (int i = 0; i < 8; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(350));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    static ShadowPageWebView page(WebView view) {
        return Shadow.extract(view);
    }

    static String text(String html) {
        // A null page gives "", so contains and indexOf still work before any meaning has been
        // shown.
        return html == null ? "" : Jsoup.parse(html).text();
    }

    /** The text of the meanings the screen last handed to the meaning page. */
    String meaning() {
        return text(page(activity.mainWebView).lastMeaning());
    }

    String title() {
        return activity.actionBarTitle.getText().toString();
    }

    void lookUp(String word) {
        activity.searchBox.setText(word);
        // IME_ACTION_DONE submits the text the way the keyboard's done key does.
        activity.searchBox.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
    }

    /** Taps the row of the list popup (a dialogs.ListPopupDialog) shown under the tag. */
    void pick(String tag, String label) {
        settle();
        // The popup is found by its fragment tag; an unknown tag gives null and the next line
        // throws.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        ListView list = (ListView) dialog.getView().findViewById(R.id.listPopup);
        for (int i = 0; i < list.getCount(); i++) {
            // Clicks every row equal to the label, not only the first one.
            if (list.getItemAtPosition(i).equals(label)) {
                shadowOf(list).performItemClick(i);
            }
        }
        settle();
    }

    /** A link of the meaning page, as a tap on the page sends it. */
    void tapLink(WebView view, String link) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, link);
        settle();
    }

    List<String> rows() {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < activity.wordListView.getCount(); i++) {
            // Each row item is a WordItem, and its word is collected.
            words.add(((WordItem) activity.wordListView.getItemAtPosition(i)).getWord());
        }
        return words;
    }

    /** Opens the search box (a tap on the title), types the text and taps the first spelling suggestion. */
    void tapSuggestion(String typed) {
        // A tap on the title opens the search box.
        activity.actionBarTitle.performClick();
        activity.searchBox.setText(typed);
        settle();
        RecyclerView strip = activity.recyclerView;
        assertEquals(View.VISIBLE, strip.getVisibility());
        // Measuring and laying out the strip makes it create child views; without this,
        // getChildAt(0) would return null.
        strip.measure(0, 0);
        strip.layout(0, 0, 1000, 200);
        strip.getChildAt(0).performClick();
    }

    /** What the screen started last: a screen's class, else the intent's action and data. */
    String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            return "";
        }
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            // A chooser wraps the real intent in EXTRA_INTENT, so it is unwrapped first.
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        // With a component, everything up to the last dot is stripped, so "a.b.BookmarkActivity"
        // gives "BookmarkActivity". Otherwise it gives the action and data, and missing data
        // prints as "null".
        return intent.getComponent() != null ? intent.getComponent().getClassName().replaceAll(".*\\.", "")
                : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void aTypedWordShowsEveryDictionarysMeaningOnTheMeaningPage() {
        start();
        lookUp("apple");
        assertEquals("apple", title());
        // Both dictionaries' meanings are on one page; the meaning text is passed as the message
        // so a failure shows it.
        assertTrue(meaning(), meaning().contains("a round fruit") && meaning().contains("سیب"));
        // Alpha comes before Beta in the default order.
        assertTrue(meaning().indexOf("Alpha English-Persian") < meaning().indexOf("Beta English"));
        // The word list is hidden once a meaning is shown.
        assertEquals(View.GONE, activity.listViewContainer.getVisibility());
    }

    @Test
    public void typingListsTheWordsThatStartWithItAndSuggestsSpellings() {
        start();
        activity.searchBox.setText("b");
        settle();
        // "b" lists only book and "a" lists only apple, so the list follows the current text.
        assertEquals(List.of("book"), rows());
        activity.searchBox.setText("a");
        settle();
        assertEquals(List.of("apple"), rows());
        // "cok" matches no word, and its first spelling suggestion is looked up as book.
        tapSuggestion("cok");
        settle();
        assertEquals("book", title());
        assertTrue(meaning().contains("pages bound together"));
    }

    @Test
    public void tappingAWordRowLooksItUp() {
        start();
        activity.searchBox.setText("b");
        settle();
        // A tap on the first row looks up that row's word.
        shadowOf(activity.wordListView).performItemClick(0);
        settle();
        assertEquals("book", title());
        assertTrue(meaning().contains("pages bound together"));
    }

    @Test
    public void tappingAWordInAMeaningShowsItsMeaningInTheQuickLookupPanel() {
        start();
        lookUp("apple");
        // The link's payload is a URI-encoded JSON array. Its second element, "book", is what
        // opens in the panel, while the main page keeps apple.
        tapLink(activity.mainWebView, "dbevent://webview_onWLinkClicked&" + Uri.encode("[\"the\",\"book\",\"\"]"));
        assertEquals(View.VISIBLE, activity.quickLookupPanel.getVisibility());
        assertEquals("book", activity.quickLookupInput.getText().toString());
        assertTrue(text(page(activity.quickLookupWebView).lastMeaning()).contains("pages bound together"));
        assertEquals("apple", title());
    }

    @Test
    public void lookupsGoToTheHistoryAndPreviousAndNextStepThroughIt() {
        start();
        lookUp("apple");
        lookUp("book");
        List<String> history = AppState.getInstance().historyList.getWords();
        // Only the last two entries are checked, because history carries over from other tests.
        assertEquals(List.of("apple", "book"), history.subList(history.size() - 2, history.size()));
        activity.findViewById(R.id.buttonPreviousWord).performClick();
        settle();
        assertEquals("apple", title());
        assertTrue(meaning().contains("a round fruit"));
        activity.findViewById(R.id.buttonNextWord).performClick();
        settle();
        assertEquals("book", title());
        // At the newest entry, Next is disabled.
        assertFalse(activity.findViewById(R.id.buttonNextWord).isEnabled());
    }

    @Test
    public void theHistoryMenuListsTheLookedUpWordsAndATappedOneIsLookedUp() {
        // The word is removed first, so the star tap below adds it instead of removing it.
        AppState.getInstance().bookmarkList.remove("book");
        start();
        lookUp("apple");
        lookUp("book");
        shadowOf(activity).clickMenuItem(R.id.action_history);
        assertEquals(View.VISIBLE, activity.listViewContainer.getVisibility());
        List<String> rows = rows();
        assertEquals(List.of("apple", "book"), rows.subList(rows.size() - 2, rows.size()));
        // Builds the last row's view from the adapter and clicks its star directly.
        activity.wordListView.getAdapter().getView(rows.size() - 1, null, activity.wordListView).findViewById(R.id.listBookMark).performClick();
        assertTrue(AppState.getInstance().bookmarkList.contains("book"));
        shadowOf(activity.wordListView).performItemClick(rows.size() - 2);
        settle();
        assertEquals("apple", title());
        // Looking up an entry from the history list leaves the history unchanged.
        assertEquals(rows, AppState.getInstance().historyList.getWords());
    }

    @Test
    public void typedTextThatNoDictionaryHoldsIsTranslatedInTheListAndFirstOnThePage() {
        start();
        lookUp("cat apple");
        WordItem row = (WordItem) activity.wordListView.getItemAtPosition(0);
        // The first row is of type 4 and holds the translation of the whole text as its
        // description.
        assertEquals(4, row.getType());
        assertEquals("گربه سیب", row.getDescription());
        // The page starts with the translation block, which is headed by its language pair.
        assertTrue(meaning(), meaning().startsWith("English - Persian"));
        String shown = "";
        for (String script : page(activity.mainWebView).scripts) {
            // Keeps the last script that fills the translate block. Its argument is
            // JavaScript-escaped, so it is unescaped before the text is checked.
            shown = script.startsWith("javascript:showOnlineDict('translate-en-fa-def'") ? script : shown;
        }
        assertTrue(shown, StringEscapeUtils.unescapeJavaScript(shown).contains("گربه سیب"));
    }

    @Test
    public void theStarButtonBookmarksTheWordAndTheWordListShowsAndRemovesIt() {
        start();
        lookUp("apple");
        activity.bookmarkButton.performClick();
        // The star opens a list popup, and the star entry saves the word.
        pick("BookmarkDialog", activity.getString(R.string.action_star));
        assertTrue(AppState.getInstance().bookmarkList.contains("apple"));

        shadowOf(activity).clickMenuItem(R.id.action_wordbook);
        Intent wordbook = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalvifen.dictbox.activity.BookmarkActivity", wordbook.getComponent().getClassName());
        // A result from the word list screen carrying EXTRA_WORD is looked up.
        shadowOf(activity).receiveResult(wordbook, Activity.RESULT_OK, new Intent().putExtra(PrefKeys.EXTRA_WORD, "book"));
        settle();
        assertEquals("book", title());

        lookUp("apple");
        activity.bookmarkButton.performClick();
        // The same popup now offers the unstar entry, which removes the word.
        pick("BookmarkDialog", activity.getString(R.string.action_unstar));
        assertFalse(AppState.getInstance().bookmarkList.contains("apple"));
    }

    @Test
    public void aWordRowsStarKeepsTheWordWithItsDictionary() {
        // The word is removed first, so the row's star adds it.
        AppState.getInstance().bookmarkList.remove("book");
        start();
        lookUp("book");
        activity.searchBox.setText("b");
        settle();
        activity.wordListView.getAdapter().getView(0, null, activity.wordListView).findViewById(R.id.listBookMark).performClick();
        // The row's dictionary, beta, is stored along with the word.
        assertEquals("beta", AppState.getInstance().bookmarkList.findWord("book").dictId);
    }

    @Test
    public void theSpeakerPlaysTheWordsSoundFromTheServer() {
        start();
        lookUp("book");
        activity.speakButton.performClick();
        // The progress bar shows while the sound is being fetched.
        assertEquals(View.VISIBLE, activity.soundProgressBar.getVisibility());
        settle();
        // The fetched sound is saved as a file named by word and locale.
        File sound = FileUtils.soundFileOf("book", "en-US");
        assertTrue(sound.length() > 0);
        SoundPool pool = ReflectionHelpers.getField(SoundPlayer.getInstance(), "soundPool");
        // The shadow SoundPool plays only after a load is reported, so the load is notified by
        // hand.
        shadowOf(pool).notifyPathLoaded(sound.getAbsolutePath(), true);
        assertTrue(shadowOf(pool).wasPathPlayed(sound.getAbsolutePath()));
        // The speaker comes back once the sound has played.
        assertEquals(View.VISIBLE, activity.speakButton.getVisibility());
    }

    @Test
    public void autoPronounceOffLooksUpASuggestionWithoutFetchingItsSound() {
        start();
        tapSuggestion("cok");
        // With auto-pronounce on, the speaker is hidden right after a suggestion is looked up,
        // while its sound is fetched.
        assertEquals(View.GONE, activity.speakButton.getVisibility());
        settle();
        shadowOf(activity).clickMenuItem(R.id.action_AutoPronounce);
        assertEquals("Enable Auto Pronounce", shadowOf(activity).getOptionsMenu().findItem(R.id.action_AutoPronounce).getTitle());
        // With it off, the speaker stays visible, because no fetch starts.
        tapSuggestion("bot");
        assertEquals("book", title());
        assertEquals(View.VISIBLE, activity.speakButton.getVisibility());
    }

    @Test
    public void theFontSizeSettingSizesTheMeaningPage() {
        start();
        assertEquals(19, activity.mainWebView.getSettings().getDefaultFontSize());
        DictBoxApp.putPref(PrefKeys.FONT_ZOOM, 150);
        // The setting is read again on resume, so pause and resume apply it to the page.
        controller.pause().resume();
        assertEquals(24, activity.mainWebView.getSettings().getDefaultFontSize());
    }

    @Test
    public void aDictionarysTitleMenuMovesItAndAFoldedDictionaryStaysFolded() {
        start();
        lookUp("apple");
        tapLink(activity.mainWebView, "dbevent://webview_onDictTitleClicked&beta");
        // The dictionary title menu's "Move to First" reorders the page.
        pick("QuickDictOrderDialog", "Move to First");
        assertTrue(meaning().indexOf("Beta English") < meaning().indexOf("Alpha English-Persian"));

        // Folding alpha is saved: after a full stop and a fresh start, the render script ends with
        // a JSON list of folded ids.
        tapLink(activity.mainWebView, "dbevent://onMeaningHidden&alpha");
        controller.pause().stop();
        start();
        lookUp("apple");
        List<String> scripts = page(activity.mainWebView).scripts;
        // The render call is the script sent just before the last scrollToTopPage.
        String render = scripts.get(scripts.lastIndexOf("javascript:scrollToTopPage();") - 1);
        assertTrue(render, render.endsWith("','[\"alpha\"]');"));
    }

    @Test
    public void aDictionarysMoveUpLinkPutsItAboveTheOneBefore() {
        start();
        lookUp("apple");
        String link = "dbevent://onMoveUpButtonClicked&beta";
        // The page has exactly one move-up link for beta.
        assertEquals(1, Jsoup.parse(page(activity.mainWebView).lastMeaning()).select("a[href=" + link + "]").size());
        tapLink(activity.mainWebView, link);
        assertTrue(meaning().indexOf("Beta English") < meaning().indexOf("Alpha English-Persian"));
    }

    @Test
    public void theAppConfigsOnlineDictionariesShowTheirBlocksOnTheMeaningPage() {
        start();
        lookUp("book");
        List<String> scripts = page(activity.mainWebView).scripts;
        // The online dictionary blocks from the app config are filled in, and the block of online
        // meanings is hidden.
        assertTrue(scripts.toString(), scripts.stream().anyMatch(script ->
                script.startsWith("javascript:showOnlineDict('urbandict-def','book ") && script.contains("pages bound together")));
        assertTrue(scripts.contains("javascript:hideDictMeaning('online');"));
    }

    @Test
    public void aDictionarysMeaningIsShared() {
        start();
        lookUp("apple");
        tapLink(activity.mainWebView, "dbevent://webview_onDictTitleClicked&alpha");
        pick("QuickDictOrderDialog", "Share");
        // Share asks the page for the dictionary text. The callback answers with a quoted JSON
        // string, which the screen decodes before sharing.
        assertEquals("getDictMeaningAsText('alpha');", shadowOf(activity.mainWebView).getLastEvaluatedJavascript());
        shadowOf(activity.mainWebView).getLastEvaluatedJavascriptCallback().onReceiveValue("\"Alpha | apple | سیب\"");
        // The share goes through a chooser that wraps ACTION_SEND.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Alpha | apple | سیب", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aSharedTextAndTheWordExtraAreLookedUp() {
        // Plain text from ACTION_SEND and the "word" extra are both looked up at start, and a new
        // intent to the running screen is looked up too.
        start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "book"));
        assertTrue(meaning().contains("pages bound together"));
        start(new Intent(Intent.ACTION_MAIN).putExtra("word", "apple"));
        assertTrue(meaning().contains("a round fruit"));
        controller.newIntent(new Intent(Intent.ACTION_MAIN).putExtra("word", "cat"));
        settle();
        assertTrue(meaning().contains("گربه"));
    }

    @Test
    public void forgotInTheWordReminderIsKept() {
        AppState.getInstance().learnedList.addWord("apple");
        AppState.getInstance().learnedList.save(true);
        // Opening from the notification shows the reminder dialog. Its negative button removes the
        // word from the saved learned words.
        start(new Intent(Intent.ACTION_MAIN).putExtra("word", "apple").putExtra("open_from_notification", true));
        Dialog reminder = ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("WordReminderAlertDialog")).getDialog();
        ((android.app.AlertDialog) reminder).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(new UserSettings(PrefKeys.LEARNED_WORDS).contains("apple"));
    }

    @Test
    public void theDrawerAndTheOptionsMenuReachTheirScreensAndActions() {
        start();
        ViewGroup drawer = activity.findViewById(R.id.navigation_drawer_container);
        // The drawer's list is the container's last child.
        ListView sections = (ListView) drawer.getChildAt(drawer.getChildCount() - 1);
        List<String> reached = new ArrayList<>();
        for (int i = 0; i < sections.getCount(); i++) {
            // Only entries with a positive id are tapped; 0 and -1 are skipped.
            if (((navmenu.NavMenuItem) sections.getItemAtPosition(i)).id > 0) {
                Dialog before = ShadowDialog.getLatestDialog();
                shadowOf(sections).performItemClick(i);
                String screen = started();
                // Records "dialog" when nothing was started and a new dialog appeared, and "" when
                // neither happened.
                reached.add(screen.isEmpty() && ShadowDialog.getLatestDialog() != before ? "dialog" : screen);
            }
        }
        // The expected entries follow the drawer's order.
        assertEquals(List.of("android.intent.action.VIEW market://details?id=com.dalvifen.dictboxpro",
                "BackupSyncActivity", "dialog", "dialog", "ListFlashCardActivity", "WordReminderActivity",
                "dialog", "dialog", "dialog", "DictsManagerActivity", "PreferenceActivity", "",
                "android.intent.action.VIEW https://dictapp.example/privacy-policy",
                "android.intent.action.SENDTO mailto:", "android.intent.action.SEND null",
                "android.intent.action.VIEW https://social.example/dictapp",
                "android.intent.action.VIEW market://details?id=com.dalvifen.dictboxfa"), reached);

        // Options menu items, each expected to start one screen or intent.
        int[] items = {R.id.action_wordbook, R.id.action_dicts_manager, R.id.action_manageonlineDict,
                R.id.action_preference, R.id.action_shareDictBox, R.id.action_adfreeVersion, R.id.action_googleVoice};
        reached.clear();
        for (int item : items) {
            shadowOf(activity).clickMenuItem(item);
            reached.add(started());
        }
        assertEquals(List.of("BookmarkActivity", "DictsManagerActivity", "ReOrderActivity",
                "PreferenceActivity", "android.intent.action.SEND null",
                "android.intent.action.VIEW market://details?id=com.dalvifen.dictboxpro",
                RecognizerIntent.ACTION_RECOGNIZE_SPEECH + " null"), reached);
        shadowOf(activity).clickMenuItem(R.id.action_quicksearch);
        // The quick search item starts the floating window's service.
        assertEquals("com.dalvifen.dictbox.service.ServiceFloating",
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.action_ocr);
        // The camera item opens the bottom sheet.
        assertTrue(activity.bottomSheet.isShowing());
        // The search item shows the search box.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        assertEquals(View.VISIBLE, activity.searchBox.getVisibility());
    }

    @Test
    public void voiceSearchAndCameraResultsAreLookedUp() {
        start();
        activity.micButton.performClick();
        Intent voice = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        // Of the recognised results, the first one, book, is looked up.
        ArrayList<String> said = new ArrayList<>(List.of("book", "brook"));
        shadowOf(activity).receiveResult(voice, Activity.RESULT_OK, new Intent().putExtra(RecognizerIntent.EXTRA_RESULTS, said));
        settle();
        assertEquals("book", title());

        activity.cameraButton.performClick();
        // The scan button in the bottom sheet starts the capture screen, and the word in its
        // result is looked up.
        activity.bottomSheet.findViewById(R.id.btnWordScan).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dalvifen.dictbox.camera.OcrCaptureActivity", camera.getComponent().getClassName());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra(PrefKeys.EXTRA_WORD, "cat"));
        settle();
        assertEquals("cat", title());
        assertTrue(meaning().contains("گربه"));
    }

    @Test
    public void theWordOnScreenComesBackWhenTheScreenIsRecreated() {
        start();
        lookUp("book");
        controller.recreate();
        // recreate makes a new instance, so the activity field is read again.
        activity = controller.get();
        settle();
        assertEquals("book", title());
        assertTrue(meaning().contains("pages bound together"));
    }
}
