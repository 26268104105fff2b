package com.dalvifen.dictbox;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.FragmentManager;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dalvifen.dictbox.activity.BackupSyncActivity;
import com.dalvifen.dictboxfa.R;
import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import dialogs.DialogListeners;
import dialogs.ActionListener;
import textutil.TextUtil;
import textutil.UrlEncoder;

/**
 * Main screen. It serves as the listener for many of its own dialogs and views, so those dialogs
 * call back into this instance.
 */
public class MainActivity extends BaseActivity implements Runnable,
        View.OnClickListener, ActivityCallbacks, View.OnFocusChangeListener,
        View.OnKeyListener, AdapterView.OnItemClickListener, TextToSpeech.OnInitListener, View.OnTouchListener,
        RadioGroup.OnCheckedChangeListener, dialogs.SortDialog.DictPickListener,
        dialogs.BookmarkDialog.BookmarkListener, dialogs.ManageDictDialog.ManageDictListener,
        dialogs.ItemPickerDialog.ItemPickerListener,
        DialogListeners.DialogCallbacks, dialogs.SpeakerDialog.SearchListener,
        dialogs.ShareDialog.LangDialogListener,
        ActionListener.QuickDictOrderListener {
    ImageButton micButton;
    int downloadState;
    EditText searchBox;
    ImageButton speakButton;
    ImageButton clearButton;
    ProgressBar soundProgressBar;
    ProgressBar loadingBar;
    private ActionBarDrawerToggle drawerToggle;
    WebView mainWebView;
    WebView historyWebView;
    WebView onlineWebView;
    ViewGroup webContainer;
    Menu optionsMenu;
    private Boolean checkPassed = Boolean.FALSE;
    float textScale;
    ProgressDialog progressDialog;
    private Boolean autoPlayEnabled;
    TabLayout tabLayout;
    TabLayout.Tab homeTab;
    List activeDictionaries2;
    TabLayout.Tab historyTab;
    ViewGroup containerView;
    ViewGroup overlayContainer;
    DictListAdapter dictAdapter;
    String currentWord;
    boolean hasSearched;
    private ConsentManager adState;
    private Long lastOfflineTimestamp = null;
    List dictEntries;

    public enum ListMode {NORMAL, HISTORY, BOOKMARKS}

    /**
     * Wraps every word of the text under the first div.meaning in a span whose click calls
     * wlinkClicked, and leaves the rest of the page as it is. Returns null for null input or when
     * parsing or rewriting throws, so callers must handle null.
     */
    private String wrapWordsInHtml(String contentHtml, boolean wordsToggled) {
        if (contentHtml == null) {
            return null;
        }
        try {
            Document soup = Jsoup.parse(contentHtml);
            ArrayList<TextNode> textNodes = new ArrayList<TextNode>();
            collectTextNodes(soup.selectFirst("div.meaning"), textNodes);
            int count = textNodes.size();
            for (int i = 0; i < count; i++) {
                TextNode child = textNodes.get(i);
                Element parentNode = (Element) child.parentNode();
                // Text already inside a link or a clickable element, and lone single-space nodes,
                // are left untouched. They are marked so the removal pass below skips them.
                if (parentNode != null
                        && (((Node) parentNode).nodeName().equals("a") || parentNode
                        .nodeName().equals("A")
                        || parentNode.hasAttr("onclick") || child
                        .text().equals(" "))) {
                    child.attr("prelink", "true");
                    continue;
                }
                // a failure here skips the remaining words of this node only
                try {
                    String text = child.text();
                    String[] words = text.split(" ");
                    int totalWords = words.length;
                    for (int j = 0; j < totalWords; j++) {
                        String word = words[j].trim();
                        ArrayList<String> subwords = null;
                        if (wordsToggled) {
                            subwords = splitIntoWords(word);
                        }
                        // Split pieces get no trailing space because they came from one token. An
                        // unsplit word gets one space back to replace the separator lost by
                        // split(" ").
                        if (subwords != null && subwords.size() > 1) {
                            for (int k = 0; k < subwords.size(); k++) {
                                String sw = subwords.get(k);
                                if (sw.length() > 0) {
                                    Element span = soup.createElement("span");
                                    span.html(sw);
                                    span.attr("onclick", "wlinkClicked(this)");
                                    child.before(span);
                                }
                            }
                        } else {
                            if (word.length() > 0) {
                                Element span = soup.createElement("span");
                                span.html(word + " ");
                                span.attr("onclick", "wlinkClicked(this)");
                                child.before(span);
                            }
                        }
                    } // for j
                } catch (Exception e2) {
                    e2.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e2);
                }
            }
            for (int i = 0; i < count; i++) {

                // Spans were inserted before each source node, so the original text node is now
                // redundant and is dropped. Only nodes marked prelink survive. Example: "big cat"
                // becomes the spans "big " and "cat ", and the text node is removed.
                if (!textNodes.get(i).hasAttr("prelink")) {
                    textNodes.get(i).remove();
                }
            }
            // With pretty printing off, the output whitespace stays as built, so the spaces inside
            // the spans are not reflowed.
            soup.outputSettings().prettyPrint(false);
            return soup.body().html();
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }


    private void restoreSelectedTab() {
        if (tabLayout != null && tabLayout.getTabAt(previousTab) != null) {
            // The flag is raised before selectTab, so code reacting to the selection can tell it
            // came from here.
            tabReselecting = true;
            tabLayout.selectTab(tabLayout.getTabAt(previousTab));
        }
    }

    int previousTab = 0;
    boolean tabReselecting = false;

    private void showConsentIfNeeded() {
        // A missing key counts as true, so the dialog shows only when the preference is explicitly
        // false.
        if (DictBoxApp.getPrefs().optBoolean(PrefKeys.KEY_CONSENT, true) == false) {
            prompts.ConfirmDialog.getInstance().show(this, false);
        }
    }


    private void openBookmarks() {
        DictBoxApp.logSelectContent("home_buttons", "id_button_button_star", "");
        FragmentManager fragmentManager = getSupportFragmentManager();
        dialogs.BookmarkDialog contactDialog = new dialogs.BookmarkDialog();
        DictBoxApp.isPremiumUser();
        contactDialog.setWord(currentWord);
        contactDialog.setListener(this);
        contactDialog.show(fragmentManager, "BookmarkDialog");

    }


    private void saveWordToDictionary(String text, String meaning, String phonetic, String examples, boolean saved, boolean showAd) {
        try {
            AppState app = AppState.getInstance();
            UserSettings settings = app.userSettings;
            // Any exception while saving is printed and swallowed, so a failed save gives the
            // caller no sign.
            settings.prepareEntry(text);

            settings.saveEntry(text, meaning, "", "", "", saved, showAd);

            settings.setSaved(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setWebViewMode(boolean webview) {
        if (webview) {
            // enable webview
            if (onlineWebView != null) {
                // Only one online WebView lives in the container. The old one is removed before a
                // fresh one replaces it.
                webContainer.removeView(onlineWebView);
            }
            onlineWebView = new WebView(getApplicationContext());
            onlineWebView.setWebChromeClient(new WebChromeClient());
            onlineWebView.getSettings().setAllowFileAccess(true);
            onlineWebView.getSettings().setDomStorageEnabled(true);
            onlineWebView.setWebViewClient(new TapModeWebViewClient());
            onlineWebView.getSettings().setJavaScriptEnabled(true);
            webContainer.addView(onlineWebView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            mainWebView.setVisibility(View.GONE);
            webViewModeOn = true;
            refreshWebViews();
        } else {
            // disable webview
            mainWebView.setVisibility(View.VISIBLE);
            // onlineWebView is not cleared after removal, so every later disable call also enters
            // this branch and hides the ad bar again. Removing a view that is already gone does
            // nothing.
            if (onlineWebView != null) {
                webContainer.removeView(onlineWebView);
                setAdBarVisible(false);
            }
            // The web views are refreshed only when the mode actually switches off.
            if (webViewModeOn) {
                webViewModeOn = false;
                refreshWebViews();
            }
        }

    }

    /**
     * Adds a default translator entry at the head of dictEntries when every enabled entry is
     * English to English. The direction comes from the device language and the language
     * pickLanguage detects for currentWord. Nothing is added if the result would still be English
     * to English.
     */
    private void ensureDefaultTranslator() {
        // Loop through all dicts
        boolean somethingEnabled = false;
        for (MeaningEntry tempDictEntry : (List<MeaningEntry>) dictEntries) {
            if (tempDictEntry.group.isDisabled()) {
                continue;
            }
            if ((tempDictEntry.group.sourceLang.equals("en") &&
                    tempDictEntry.group.targetLang.equals("en")) == false) {
                somethingEnabled = true;
                break;
            }

        }
        if (!somethingEnabled) {
            // get default translator properly
            String defaultSource = "en";
            String defaultTarget = "en";
            String targlanguageCode = DictBoxApp.getInstance().getLanguageCode();
            if (targlanguageCode != null && targlanguageCode.equals("en") == false) {
                defaultTarget = targlanguageCode;
                // check if need to pick target
                String source = SyncManager.getInstance().pickLanguage(currentWord, Arrays.asList("en", targlanguageCode));
                if (source == null) {
                    source = targlanguageCode;
                }
                // A null pick counts as the device language, so the entry then translates from the
                // device language into English.
                if (source.equals("en") ) {
                    defaultSource = "en";
                    defaultTarget = targlanguageCode;
                }
                else {
                    defaultSource = targlanguageCode;
                    defaultTarget = "en";
                }
            }
            else {
                // check for source
                String target = SyncManager.getInstance().pickLanguage(currentWord, Arrays.asList("en"));
                if (target != null && target.equals("en")) {
                    List langs = SyncManager.getInstance().getTargetLanguages(true);
                    if (langs != null && langs.size() > 0) {
                        // With no target languages, defaultTarget stays "en", and the check below
                        // then skips adding the entry.
                        defaultTarget = (String) langs.get(0);
                    }
                }
                else {
                    List langs = SyncManager.getInstance().getLanguages(true);
                    // The list returned by getLanguages is modified here, so it must be mutable.
                    langs.add("en");
                    defaultSource = SyncManager.getInstance().pickLanguage(currentWord, langs);
                    defaultTarget = "en";
                    if (defaultSource == null) {
                        defaultSource = "en";

                    }
                }
            }


            if (defaultSource.equals("en") && defaultTarget.equals("en")) {
                // skip
                return;
            }
            MeaningEntry entry = new MeaningEntry();
            entry.word = currentWord;
            entry.group = new DictGroup(this, defaultSource, defaultTarget, true);
            // The lookup runs before insertion, so the entry goes in with its result already
            // filled. Index 0 puts it ahead of all other entries.
            entry.lookupResult = entry.group.lookup(currentWord);
            dictEntries.add(0, entry);

        }
    }

    private void openPhotoTranslator() {

        if (DictBoxApp.isPackageInstalled(getImageAppId(), this)) {
            PackageManager manager = this.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(getImageAppId());
            if (i != null) {
                DictBoxApp.logEvent("button_photo_translator", 1);
                // NEW_TASK with CLEAR_TASK starts the other app in a fresh task instead of on top
                // of this one.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        } else {
            // ask to install
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if (which == dialog.BUTTON_POSITIVE) {
                        try {
                            DictBoxApp.logEvent("action_install_photo_translator", 1);
                            // startActivity throws when no app handles the market URI. The failure
                            // is caught and only printed.
                            Intent newIntent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getImageAppId()));
                            startActivity(newIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            };

            new AlertDialog.Builder(this)
                    .setMessage(
                            getString(R.string.text_ask_install_photo_translator))
                    .setPositiveButton(getResources().getText(R.string.yes),
                            listener)
                    .setNegativeButton(getResources().getText(R.string.no),
                            listener).show();

        }
    }


    /**
     * Show intro screen with only cards and no other cells
     */
    private void showIntroCards() {
        // Cards are shown only while the search box is empty or blank. A null searchBox also
        // proceeds.
        if (searchBox != null && searchBox.getText().toString().trim().length() > 0) {
            return;
        }
        // fill the dictAdapter
        ArrayList items = new ArrayList<WordItem>();
        SearchResultItem macmillanItem = new SearchResultItem(getString(R.string.wordbook), null);
        macmillanItem.iconRes = R.drawable.wordbook;
        macmillanItem.kind = 3;
        macmillanItem.actionId = 1;
        macmillanItem.description = getString(R.string.intro_wordbook);
        items.add(macmillanItem);

        macmillanItem = new SearchResultItem(getString(R.string.quick_search_window), null);
        macmillanItem.iconRes = R.drawable.browse;
        macmillanItem.kind = 3;
        macmillanItem.actionId = 4;
        macmillanItem.description = getString(R.string.intro_popup_window);
        items.add(macmillanItem);

        macmillanItem = new SearchResultItem(getString(R.string.review_words_pics), null);
        macmillanItem.iconRes = R.drawable.test;
        macmillanItem.kind = 3;
        macmillanItem.actionId = 9;
        macmillanItem.description = getString(R.string.intro_flash_card);
        items.add(macmillanItem);

        macmillanItem = new SearchResultItem(getString(R.string.word_reminder), null);
        macmillanItem.iconRes = R.drawable.reminder;
        macmillanItem.kind = 3;
        macmillanItem.actionId = 10;
        macmillanItem.description = getString(R.string.intro_word_reminder);
        items.add(macmillanItem);

        macmillanItem = new SearchResultItem(getString(R.string.camera_translator), null);
        macmillanItem.iconRes = R.drawable.camera_translator;
        macmillanItem.kind = 3;
        macmillanItem.actionId = 17;
        macmillanItem.description = getString(R.string.intro_camera_translator);
        items.add(macmillanItem);

        macmillanItem = new SearchResultItem(getString(R.string.voice_translator), null);
        macmillanItem.iconRes = R.drawable.voice_translator;
        macmillanItem.kind = 3;
        macmillanItem.actionId = 22;
        macmillanItem.description = getString(R.string.intro_voice_translator);
        items.add(macmillanItem);

        // The cards appear in the order they were added. All share kind 3 and differ by actionId.
        dictAdapter = new DictListAdapter(this, (WordItem[]) items.toArray(new WordItem[]{}));
        setAdapterForMode(dictAdapter, ListMode.NORMAL);

    }

    private void showLoginReminder() {
        // The reminder stays off unless the remote config section enables it.
        if (DictBoxApp.getConfigSection().optBoolean("db-tstring-enabled-login-reminder", false) == false) {
            return;
        }
        if (DictBoxApp.getPrefs().optBoolean("ASK_LOGIN_FIRST_TIME", false)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.text_ask_to_login));
        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent navIntent = new Intent(MainActivity.this, BackupSyncActivity.class);
                        startActivity(navIntent);
                    }
                });


        builder.setNegativeButton(
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        try {
            // The flag is stored before the logged-in check, so the prompt is offered at most
            // once. It is never offered later to a user who was logged in at the first check.
            DictBoxApp.getPrefs().put("ASK_LOGIN_FIRST_TIME", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (AccountManager.getInstance().isLoggedIn() == false) {
            builder.show();
        }

    }

    private void openTranslatorApp2() {

        if (DictBoxApp.isPackageInstalled(getTranslatorAppId(), this)) {
            PackageManager manager = this.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(getTranslatorAppId());
            if (i != null) {
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        } else {
            // ask to install
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if (which == dialog.BUTTON_POSITIVE) {
                        try {
                            Intent newIntent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getTranslatorAppId()));
                            startActivity(newIntent);
                        } catch (Exception e) {
                        }
                    }

                }
            };

            new AlertDialog.Builder(this)
                    .setMessage(getString(R.string.text_ask_install_translator))
                    .setPositiveButton(getResources().getText(R.string.yes),
                            listener)
                    .setNegativeButton(getResources().getText(R.string.no),
                            listener).show();

        }
    }


    private void requestUpdate() {
        refreshView();
    }



    /**
     * Breaks a single token into word segments with the default-locale word BreakIterator. Returns
     * null when the token holds any listed punctuation, or when the trimmed segments do not join
     * back to exactly the input. A null means the token is kept whole.
     */
    private ArrayList splitIntoWords(String text) {
        ArrayList words = new ArrayList();
        String matchedText = "";
        // words containing any of these signs are not split
        String remainingText = TextUtil.stripChars(text, ".,?'\";:!|/()[]{}-_");
        if (remainingText.length() != text.length()) {
            // has sign
            return null;
        }
        try {
            BreakIterator wordBreak = BreakIterator.getWordInstance();
            wordBreak.setText(text);
            int start = wordBreak.first();
            int end = wordBreak.next();
            while (end != BreakIterator.DONE) {
                String matchedWord = text.substring(start, end);
                if (matchedWord != null && matchedWord.length() > 0) {
                    words.add(matchedWord);
                    matchedText = matchedText + matchedWord.trim();
                }
                start = end;
                end = wordBreak.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Segments that are only whitespace trim to empty, so any whitespace inside the token
        // makes this comparison fail and the method returns null.
        if (matchedText != null && matchedText.equals(text))

        {
            return words;

        }
        return null;
    }


    private void openVoiceTranslator() {

        DictBoxApp.logEvent("button_item_voice_translator", 1);
        boolean isTranslateExist = DictBoxApp
                .isPackageInstalled(getTranslatezAppId(), this);
        if (isTranslateExist) {
            PackageManager manager = this.getPackageManager();
            Intent i = manager
                    .getLaunchIntentForPackage(getTranslatezAppId());
            if (i != null) {
                try {
                    // The other app is opened with a SEND intent carrying this text, not with its
                    // plain launch action.
                    i.putExtra(Intent.EXTRA_TEXT, "&voicetab");
                    i.setType("text/plain");
                    i.setAction(Intent.ACTION_SEND);
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // ask to install
            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if (which == dialog.BUTTON_POSITIVE) {
                        try {
                            DictBoxApp.logEvent("action_install_voice_translator", 1);
                            Intent newIntent = new Intent(
                                    Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + getTranslatezAppId()));
                            startActivity(newIntent);
                        } catch (Exception e) {
                        }
                    }

                }
            };

            new AlertDialog.Builder(this)
                    .setMessage(
                            getString(R.string.text_ask_install_voice_translator))
                    .setPositiveButton(getResources().getText(R.string.yes),
                            listener)
                    .setNegativeButton(getResources().getText(R.string.no),
                            listener).show();

        }

    }


    private void refreshView() {

        showCameraOptionSheet();

    }

    private long getPauseDuration() {
        long currentTimestampInSeconds = (System.currentTimeMillis() / 1000); // Convert milliseconds to seconds
        // lastOfflineTimestamp starts null, and unboxing it throws. It must be set, in seconds,
        // before this is called. Example: now 1,000,100 s and stored 1,000,000 s gives 100.
        return currentTimestampInSeconds - lastOfflineTimestamp;
    }

    private Runnable delayedReload = new Runnable() {
        @Override
        public void run() {
            MainActivity.refreshAfterDelay(MainActivity.this);
        }
    };

    static ConsentManager getTabAdapter(MainActivity mainActivity) {
        return mainActivity.adState;
    }

    static Boolean getAutoPlayEnabled(MainActivity mainActivity) {
        return mainActivity.autoPlayEnabled;
    }

    private void openBackupSync() {
        Intent intent = new Intent(this, BackupSyncActivity.class);
        startActivity(intent);
    }

    private void showWordReminderGuide() {
        // show word reminder for the first time
        boolean dialogShown = DictBoxApp.getPrefs().optBoolean("ASKED_TO_SHOW_WORD_REMINDER", false);
        if (dialogShown == false) {
            // The flag is saved before the dialog is shown, so the guide appears once even if the
            // user dismisses it.
            DictBoxApp.putPref("ASKED_TO_SHOW_WORD_REMINDER", true);
            DictBoxApp.savePrefs();
            // ask
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.text_word_reminder_guide));
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            DictBoxApp.putPref("NOTIFICATION_ENABLED", true);
                            DictBoxApp.savePrefs();
                            openWordReminder();

                        }
                    });


            builder.setNegativeButton(
                    getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                        }
                    });
            builder.show();
        }

    }

    static Boolean getSoundEnabled(MainActivity activity) {
        return activity.checkPassed;
    }

    /**
     * The text is set before focusing, so the search box opens holding the current word.
     */
    private void showSearch() {
        searchBox.setVisibility(View.VISIBLE);
        overlayContainer.setVisibility(View.VISIBLE);
        searchBox.setText(currentWord);
        focusSearchBox();
        setActionBarHidden(true);
    }

    private void openUrl(String url) {
        try {
            Intent navIntent = new Intent(Intent.ACTION_VIEW);
            navIntent.setData(Uri.parse(url));
            startActivity(navIntent);
        } catch (Exception e) {

        }
    }

    private void updateSoundState(int state, String text, boolean checkPlayChanged, String lang) {
        // States outside 1 to 4 do nothing. State 1 swaps the clear button for the loading bar,
        // and state 2 swaps the speak button for the sound progress bar. Neither state reverses
        // itself.
        switch (state) {
            case 1:
                // start loading
                if (clearButton != null && loadingBar != null) {
                    clearButton.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);

                }
                break;
            case 2:
                if (soundProgressBar != null && speakButton != null) {
                    speakButton.setVisibility(View.GONE);
                    soundProgressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                // The history view is updated only while its container is visible. The main view
                // is updated regardless.
                if (containerView != null && containerView.getVisibility() == View.VISIBLE &&
                        historyWebView != null && text != null && text.length() > 0) {
                    // The text is encoded before it is placed in the single-quoted JavaScript
                    // argument, so quotes in it cannot end the string early.
                    String url = "javascript:onSoundLoading('" + UrlEncoder.encode(text) + "');";
                    historyWebView.loadUrl(url);
                }
                if (mainWebView != null && text != null && text.length() > 0) {
                    String url = "javascript:onSoundLoading('" + UrlEncoder.encode(text) + "');";
                    mainWebView.loadUrl(url);
                }


                break;
            case 4:
                if (containerView != null && containerView.getVisibility() == View.VISIBLE &&
                        historyWebView != null && checkPlayChanged && lang.length() > 0) {
                    String url = "javascript:onSoundLoadingExt('" + UrlEncoder.encode(lang) + "');";
                    historyWebView.loadUrl(url);
                }
                if (mainWebView != null && checkPlayChanged && lang.length() > 0) {
                    String url = "javascript:onSoundLoadingExt('" + UrlEncoder.encode(lang) + "');";
                    mainWebView.loadUrl(url);
                }
                break;

        }

    }

}
