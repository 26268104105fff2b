/*
 * Drives WebBrowserActivity under Robolectric, with each test starting a fresh activity from an
 * explicit intent and then working its fragments, views and WebView clients by hand. The helpers
 * history and search idle the main looper before returning the fragment in R.id.fragment_content,
 * so fragment transactions and posted work have taken effect before anything is checked. Page
 * events such as onPageFinished and shouldOverrideUrlLoading are called directly on the client
 * each WebView registered, because Robolectric loads no real page. The RecordingWebView shadow is
 * installed for the whole class, so every WebView keeps the full list of URLs it loaded.
 */
package com.dalvifen.dictbox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;

import com.dalvifen.dictbox.AppState;
import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.SpeechPlayer;
import com.dalvifen.dictbox.SyncManager;
import com.dalvifen.dictbox.activity.WebBrowserActivity.SiteBrowserFragment;
import com.dalvifen.dictbox.model.ListEntry;
import com.dalvifen.dictbox.model.SiteEntry;
import com.dalvifen.dictboxfa.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

/** The site browser as MainActivity opens it: one test per thing the screen does. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebBrowserActivityTest.RecordingWebView.class)
public class WebBrowserActivityTest {

    /** A WebView shadow that keeps every URL loaded, where the plain one keeps the last. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Filled in call order and never cleared, so it covers every load for the life of one
         * WebView, script loads included.
         */
        final List<String> loaded = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            loaded.add(url);
            // Still passed on to ShadowWebView, so getLastLoadedUrl and the parent's other
            // recorded state keep working alongside this list.
            super.loadUrl(url);
        }
    }

    /**
     * Rebuilt before each test by open, so no test sees another test's fragments or history.
     */
    private WebBrowserActivity activity;

    @Before
    public void open() {
        // setup() takes the activity through its start-up lifecycle to resumed and visible before
        // any test step runs.
        activity = Robolectric.buildActivity(WebBrowserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WebBrowserActivity.class)).setup().get();
    }

    /**
     * Idles the main looper first so pending fragment transactions are applied; callers then check
     * the returned fragment's type or identity.
     */
    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
    }

    private ListView history() {
        // Called only for its idle, so the list found next belongs to whatever screen is now
        // committed.
        shown();
        return (ListView) activity.findViewById(R.id.listWords);
    }

    private SiteBrowserFragment search(String address) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(address, true);
        return (SiteBrowserFragment) shown();
    }

    @Test
    public void historyListsTheDefaultSitesAndTheSearchBarOpensAnAddress() {
        ListView list = history();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ListEntry) list.getAdapter().getItem(i)).name());
        }
        // The list's toString is the failure message, so a missing default site shows what was
        // actually listed.
        assertTrue(names.toString(), names.contains("Wikipedia") && names.contains("BBC News"));

        assertEquals("http://example.com", shadowOf(search("example.com").meaningWebView).getLastLoadedUrl());
    }

    @Test
    public void aListedSiteOpensOnlyOnceTheAgePromptIsConfirmed() {
        ListView list = history();
        SiteEntry first = (SiteEntry) list.getAdapter().getItem(0);
        // A null view still reaches the list's item click listener; position 0 is the entry read
        // just above.
        list.performItemClick(null, 0, 0);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(prompt).getMessage().toString().contains("17+"));
        // Cancelling the prompt keeps the history fragment on screen and opens nothing.
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(shown() instanceof WebBrowserActivity.HistoryFragment);

        list.performItemClick(null, 0, 0);
        // Confirming opens the site: its URL must be the last one loaded into the site fragment's
        // WebView.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(first.url(), shadowOf(((SiteBrowserFragment) shown()).meaningWebView).getLastLoadedUrl());
    }

    @Test
    public void everyVisitedPageIsSavedUnderItsOwnAddressAndListed() {
        WebView page = search("example.com").meaningWebView;
        // The fragment's own client; calling onPageFinished on it plays the part of a finished
        // load.
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageFinished(page, "http://example.com");
        // Loaded on the view directly rather than through the search bar, so only the client's
        // onPageFinished can record it.
        page.loadUrl("http://example.com/news");  // a link followed inside the page
        client.onPageFinished(page, "http://example.com/news");

        // The shadow WebView reports it cannot go back, so Back leaves the site for the history
        // list.
        activity.onBackPressed();
        ListView list = history();
        // Newest first: the followed link sits above the page it was reached from, each under its
        // own URL.
        assertEquals("http://example.com/news", ((SiteEntry) list.getAdapter().getItem(0)).url());
        assertEquals("http://example.com", ((SiteEntry) list.getAdapter().getItem(1)).url());
    }

    /** Selects text in the page and picks "DB Translate"; the quick lookup page then loads. */
    private void translateSelection(SiteBrowserFragment site, String selection) {
        // An empty menu handed over through the action mode; the activity adds its items to it,
        // and item 0 is clicked as the translate entry.
        final Menu menu = new RoboMenu();
        // Only getMenu returns anything; the other ActionMode methods are empty because the
        // activity is only driven through the menu here.
        activity.onActionModeStarted(new ActionMode() {
            public void setTitle(CharSequence title) { }
            public void setTitle(int resId) { }
            public void setSubtitle(CharSequence subtitle) { }
            public void setSubtitle(int resId) { }
            public void setCustomView(View view) { }
            public void invalidate() { }
            public void finish() { }
            public Menu getMenu() { return menu; }
            public CharSequence getTitle() { return null; }
            public CharSequence getSubtitle() { return null; }
            public View getCustomView() { return null; }
            public MenuInflater getMenuInflater() { return null; }
        });
        ((RoboMenuItem) menu.getItem(0)).click();
        // The click asks the page for its selection by JavaScript; answering that callback with
        // the given string plays the page's reply.
        shadowOf(site.meaningWebView).getLastEvaluatedJavascriptCallback().onReceiveValue(selection);
        WebView panel = site.quickLookupWebView;
        // The quick lookup panel is told its own last URL finished, which is when it receives its
        // content, then posted work is run.
        shadowOf(panel).getWebViewClient().onPageFinished(panel, shadowOf(panel).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void selectedTextIsLookedUpInTheDictionariesInTheQuickLookupPanel() throws Exception {
        // Two getParentFile calls climb from alpha/alpha.ifo to the folder holding every test
        // dictionary, which is copied whole into the app data directory.
        File dicts = new File(getClass().getResource("/dicts/alpha/alpha.ifo").toURI()).getParentFile().getParentFile();
        FileUtils.copyDirectory(dicts, new File(DictBoxApp.getAppDataDir()));
        // Loaded before the site opens so the quick lookup has dictionaries to search.
        new SyncManager(false).loadDictionaries();
        SiteBrowserFragment site = search("example.com");

        // The quotes and the trailing comma are stripped, leaving apple in the edit box, as the
        // assertion after the next one checks.
        translateSelection(site, "\"apple,\"");  // the page's selection, as a JSON string
        assertEquals(View.VISIBLE, site.quickLookupView.getVisibility());
        assertEquals("apple", site.quickLookupEditText.getText().toString());
        // Keeps the last script load that calls setMeaningContent, or stays empty, which then
        // shows as the failure message.
        String content = "";
        // Read from the full record because other loads may follow the content script and would
        // hide it from getLastLoadedUrl.
        for (String url : ((RecordingWebView) Shadow.extract(site.quickLookupWebView)).loaded) {
            content = url.startsWith("javascript:setMeaningContent(") ? url : content;
        }
        // The script must carry the dictionary's title and its HTML for apple, markup included.
        assertTrue(content, content.contains("Alpha English-Persian") && content.contains("a round <b>fruit"));
    }

    @Test
    public void speakerSaysAndBookmarkButtonTogglesTheLookedUpText() {
        SiteBrowserFragment site = search("example.com");
        site.quickLookupEditText.setText("apple");
        // Removed first so the first click is an add, whatever earlier tests left in the shared
        // AppState.
        AppState.getInstance().bookmarkList.remove("apple");
        ImageButton bookmark = (ImageButton) activity.findViewById(R.id.buttonBookmarkAddRemove);
        // Each click toggles membership of the edit box's word and swaps the icon: filled after
        // adding, the add icon after removing.
        bookmark.performClick();
        assertTrue(AppState.getInstance().bookmarkList.contains("apple"));
        assertEquals(R.drawable.ic_favorite_item_48dp, shadowOf(bookmark.getDrawable()).getCreatedFromResId());
        bookmark.performClick();
        assertFalse(AppState.getInstance().bookmarkList.contains("apple"));
        assertEquals(R.drawable.ic_add_favorite_48dp, shadowOf(bookmark.getDrawable()).getCreatedFromResId());

        // English is marked as available in the TextToSpeech shadow before the speaker button is
        // pressed.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        activity.findViewById(R.id.buttonQuickSpeaker).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The engine is read by reflection from SpeechPlayer's private field textToSpeech;
        // renaming that field breaks this test.
        TextToSpeech tts = ReflectionHelpers.getField(SpeechPlayer.getInstance(), "textToSpeech");
        // The init listener is fired with SUCCESS by hand and the looper idled before the spoken
        // text is checked.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("apple", shadowOf(tts).getLastSpokenText());

        // A dictionary block's speaker in the quick lookup page (dbevent://) says it too.
        shadowOf(tts).clearLastSpokenText();
        WebView panel = site.quickLookupWebView;
        shadowOf(panel).getWebViewClient().shouldOverrideUrlLoading(panel, "dbevent://onDictSpeakerClicked&alpha");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("apple", shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void editModeRenamesAnEntry() {
        // Edit mode is switched on through the options menu item action_edit.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        ListView list = history();
        SiteEntry first = (SiteEntry) list.getAdapter().getItem(0);
        // getView builds a fresh row for position 0, so its edit field can be driven without a
        // layout pass.
        EditText name = (EditText) list.getAdapter().getView(0, null, list).findViewById(R.id.editEntryName);
        assertEquals(View.VISIBLE, name.getVisibility());
        // The search bar is hidden while editing.
        assertEquals(View.GONE, activity.findViewById(R.id.searchView).getVisibility());

        name.setText("My site");
        // IME_ACTION_DONE commits the typed name to the entry object itself, and a rebuilt list
        // shows it too.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("My site", first.name());
        assertEquals("My site", ((ListEntry) history().getAdapter().getItem(0)).name());
    }

    @Test
    public void backAndUpWalkTheWebViewHistoryBeforeLeavingTheSite() {
        SiteBrowserFragment site = search("example.com");
        // With the WebView able to go back, both Up (android.R.id.home) and Back call goBack and
        // keep the site shown, hence two invocations.
        shadowOf(site.meaningWebView).setCanGoBack(true);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        activity.onBackPressed();
        assertEquals(2, shadowOf(site.meaningWebView).getGoBackInvocations());
        assertSame(site, shown());

        // Once it cannot go back, Back leaves the site for the history list.
        shadowOf(site.meaningWebView).setCanGoBack(false);
        activity.onBackPressed();
        assertTrue(shown() instanceof WebBrowserActivity.HistoryFragment);
    }
}
