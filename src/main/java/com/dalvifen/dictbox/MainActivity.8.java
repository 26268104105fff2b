package com.dalvifen.dictbox;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.dalvifen.dictbox.activity.BookmarkActivity;
import com.dalvifen.dictbox.activity.PreferenceActivity;
import com.dalvifen.dictbox.activity.ReOrderActivity;
import com.dalvifen.dictbox.model.DictMenuEvent;
import com.dalvifen.dictbox.model.DownloadEvent;
import com.dalvifen.dictbox.service.ServiceFloating;
import java.util.Date;
import java.util.List;

import org.arasthel.googlenavdrawermenu.views.GoogleNavigationDrawer;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dialogs.ActionListener;
import dialogs.ConfirmDialog;
import dialogs.DialogListeners;
import dialogs.ItemPickerDialog;
import dialogs.ManageDictDialog;
import dialogs.ShareDialog;
import dialogs.SortDialog;
import dialogs.SpeakerDialog;
import quicksearch.QuickSearchController;
import textutil.UrlEncoder;

public class MainActivity extends BaseActivity implements Runnable,
        View.OnClickListener, ActivityCallbacks, View.OnFocusChangeListener,
        View.OnKeyListener, AdapterView.OnItemClickListener, TextToSpeech.OnInitListener,
        View.OnTouchListener, RadioGroup.OnCheckedChangeListener, SortDialog.DictPickListener,
        ConfirmDialog.ConfirmListener, ManageDictDialog.ManageDictListener,
        ItemPickerDialog.ItemPickerListener, DialogListeners.DialogCallbacks,
        SpeakerDialog.SearchListener, ShareDialog.LangDialogListener, ActionListener.QuickDictOrderListener
{
    /**
     * Static, so a rating request deferred while in the background carries over to later instances
     * of this activity in the same process.
     */
    static boolean rateAppPending = false;
    public boolean adsEnabled = true;
    boolean adsRemoved;
    boolean isLoading;
    boolean isSearching = false;
    float textScale;
    int currentIndex;
    int downloadState;
    String appLanguage = "";
    Date lastTouchDate;
    String currentWord;
    String lastQuery = "";
    String meaningTemplate;
    Menu optionsMenu;
    MenuItem nextMenuItem;
    MenuItem offlineMenuItem;
    MenuItem favoriteMenuItem;
    List activeDictionaries2;
    ProgressDialog progressDialog;
    DictListAdapter dictAdapter;
    com.google.android.material.bottomsheet.a_2 bottomSheet;
    ViewGroup containerView;
    TabLayout.g_2 homeTab;
    TabLayout.g_2 tabLibrary;
    TabLayout.g_2 tabSynonyms;
    ViewGroup overlayContainer;
    ViewGroup listViewContainer;
    ViewGroup webContainer;
    ViewGroup barBottomTools;
    WebView mainWebView, historyWebView;
    EditText searchInput;
    private GoogleNavigationDrawer navDrawer;
    TextView actionBarTitle;
    EditText searchBox;
    RecyclerView recyclerView;
    private Boolean checkPassed;
    boolean dictsDialogShown = false;
    boolean clipboardChecked = false;
    Handler handler = new Handler();
    private Boolean autoPlayEnabled = false;
    private ActionBarDrawerToggle drawerToggle;
    boolean optionContentShown = false;
    boolean adsChecked = false;
    /**
     * A single shared Runnable instance is needed so removeCallbacks can find and cancel the
     * reload that is already queued.
     */
    private Runnable delayedReload = new Runnable() {
        @Override
        public void run() {
            refreshAfterDelay(MainActivity.this);
        }
    };

    public enum ListMode {
        NORMAL,     // 0
        HISTORY,    // 1
        BOOKMARKS,  // 2
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    /**
     * Paired with onMeaningShown: hiding adds the id to the hidden list, and showing removes one
     * occurrence of it.
     */
    public void onMeaningHidden(WebView v, String meaning) {
        List<String> dicts = getHiddenDicts();
        dicts.add(meaning);
    }

    public void onMeaningLoaded(WebView v, String meaning) {
        applyFontSize();
        // showOptionContent runs once per activity instance, on whichever WebView loads first. The
        // history view instead runs it on every load through evaluateJavascript.
        if (!optionContentShown)
        {
            String js = String.format("javascript:showOptionContent();");
            v.loadUrl(js);
            optionContentShown = true;
        }
        if (v == historyWebView) {
            String js = "showOptionContent();";
            historyWebView.evaluateJavascript(js, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
        // Every load ends scrolled to the top, including reloads after a reorder.
        String js = String.format("javascript:scrollToTopPage();");
        v.loadUrl(js);
    }

    public void onMeaningShown(WebView v, String meaning) {
        List<String> dicts = getHiddenDicts();
        dicts.remove(meaning);
    }

    /**
     * EventBus delivers these on the main thread, so the UI calls below need no extra posting.
     * Events arrive only between register in onStart and unregister in onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        if (event.message.equals("REMOVE_ADS")) {
            removeAds();
        }
        if (event.message.equals(PrefKeys.CHANGE_DICT_FILTER)) {
            // Debounce: cancelling the pending reload before posting again collapses a burst of
            // filter changes into one refresh, 1000 ms after the last event.
            handler.removeCallbacks(delayedReload);
            handler.postDelayed(delayedReload, 1000);
        }
        if (event.message.equals("STOP_DOWNLOAD_ANIMATION")) {
            Log.d("text", "onMessageEvent_stop_download:" + event.word);
            notifySoundEvent((int) event.itemIndex, event.itemKey, event.success, event.language);
            if (event.speakAfter) {
                speakText(event.word, event.language, false, -1, "", false);
            }
        }
    }

    public void onMoveUpButtonClicked(final WebView v,
                                      final String idView) {
        // Finds the position of the dictionary whose id matches the clicked view. It stays -1 when
        // no active dictionary matches.
        int index = -1;
        for (int i = 0; i < activeDictionaries2.size(); i++) {
            MeaningEntry item = (MeaningEntry) activeDictionaries2.get(i);
            if (item.dictionary.getId().equals(idView)) {
                index = i;
                break;
            }
        }
        // Index 0 is already first and -1 is unknown, so both do nothing. Otherwise the dictionary
        // moves before its current predecessor.
        if (index > 0) {
            index--;
            MeaningEntry item = (MeaningEntry) activeDictionaries2.get(index);
            WordListActionDialog.getInstance().moveDictBefore(idView, item.dictionary);
            lookUpWord(false, false);
            // The lookup rebuilds the page, so scroll back to the moved dictionary's element by
            // its id.
            String js = String.format(
                    "javascript:document.getElementById('%s').scrollIntoView(true);",
                    idView);
            mainWebView.loadUrl(js);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume see a new share intent through getIntent(). A
        // null intent keeps the previous one.
        if (intent != null) {
            this.setIntent(intent);
        }
        // Runs even when the intent was null, using whatever intent is stored.
        handleIntentExtras(2);
    }

    public void onNextButtonClicked(View v) {
        int count = 0;
        DictBoxApp.logEvent("button_next", 1);
        UserSettings settings = AppState.getInstance().settings;
        {
            count = settings.getCount();
        }
        // With no items there is nothing to step through. Otherwise the index moves by one and the
        // word is read at currentIndex as setCurrentIndex left it.
        if (count <= 0) {
            return;
        }
        {
            setCurrentIndex(currentIndex + 1);
            setCurrentWord(settings.items.get(currentIndex).word);
        }
        // The last flag is the inverse of KEY_NAVIGATION_OPTION. When the preference is unset it
        // defaults to true, so false is passed.
        performLookup(false, false, true, !DictBoxApp.getPrefs().optBoolean(
                PrefKeys.KEY_NAVIGATION_OPTION, true));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case com.dalvifen.dictboxfa.R.id.action_ocr: {
                requestUpdate();
                return true;
            }
            case com.dalvifen.dictboxfa.R.id.action_quicksearch: {
                DictBoxApp.onActionPerformed();
                // The floating service starts only if the ad flow calls onDictDownloadRequested.
                // onDictsChanged does nothing here.
                DictBoxApp.getInstance().showFullAdInternal(false, false, new DictsActionListener() {
                    @Override
                    public void onDictDownloadRequested() {
                        enableFloatingModeOf(MainActivity.this);
                        startService(new Intent(MainActivity.this,
                                ServiceFloating.class));
                    }

                    @Override
                    public void onDictsChanged() {

                    }
                }, this);
                return true;
            }
            case com.dalvifen.dictboxfa.R.id.action_googleVoice: {
                speakWithGoogle(DictBoxApp.getPrefs().optString(
                        PrefKeys.KEY_VOICE_LANGUAGE, "en"));
                return true;
            }
            case com.dalvifen.dictboxfa.R.id.action_playSound: {
                DictBoxApp.onActionPerformed();
                onSpeakerButtonClicked(null);
                return true;
            }
            case com.dalvifen.dictboxfa.R.id.action_search: {
                currentWord = "";
                showSearch();
                DictBoxApp.logSelectContent("home_buttons", "id_button_search", "");
                return true;
            }
            case com.dalvifen.dictboxfa.R.id.action_next: {
                onNextButtonClicked(null);
                return true;
            }
            case com.dalvifen.dictboxfa.R.id.action_shareDictBox: {
                shareApp();
                return true;
            }
            case com.dalvifen.dictboxfa.R.id.action_prev: {
                onPrevButtonClicked(null);
                return true;
            }
            case com.dalvifen.dictboxfa.R.id.action_history: {
                applyMode(ListMode.HISTORY, true, true, true);
                return true;
            }
            case com.dalvifen.dictboxfa.R.id.action_dicts_manager: {
                // Request codes 1 (manager) and 2 (bookmarks) identify which screen a result comes
                // from.
                startActivityForResult(new Intent(this, DictsManagerActivity.class),
                        1);
                return true;
            }
            case com.dalvifen.dictboxfa.R.id.action_manageonlineDict: {
                startActivity(new Intent(this, ReOrderActivity.class));
                return true;
            }
            case com.dalvifen.dictboxfa.R.id.action_AutoPronounce: {
                toggleAutoPronounce();
                return true;
            }
            case com.dalvifen.dictboxfa.R.id.action_bookmark:
                openBookmarks();
                return true;
            case com.dalvifen.dictboxfa.R.id.action_wordbook:
                startActivityForResult(new Intent(this, BookmarkActivity.class), 2);
                DictBoxApp.logSelectContent("home_buttons", "id_button_wordbook", "");
                return true;
            case com.dalvifen.dictboxfa.R.id.action_preference: {
                Intent intent = new Intent(this,
                        PreferenceActivity.class);
                startActivity(intent);
                return true;
            }
            case com.dalvifen.dictboxfa.R.id.action_adfreeVersion: {
                openAdFreePurchase();
                return true;
            }
            case android.R.id.home: {
                Log.d("Text", "home click");
                if (navDrawer != null) {
                    if (navDrawer.l0()) {
                        navDrawer.i0();
                    } else {
                        navDrawer.o0();
                    }
                }
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    @Override
    protected void onPause() {
        // Records the duration only for a period started in onResume, then clears the flag so a
        // second pause does not count it again.
        if (autoPlayEnabled) {
            recordOfflineTime(getPauseDuration());
        }
        autoPlayEnabled = false;
        super.onPause();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer indicator after restore, which requires drawerToggle to be assigned
        // already.
        drawerToggle.syncState();

    }


    public void onPrevButtonClicked(View v) {
        int count = 0;
        DictBoxApp.logEvent("button_previous", 1);
        UserSettings settings = AppState.getInstance().settings;
        {
            count = settings.getCount();
        }
        if (count <= 0) {
            return;
        }
        {
            // Mirror of onNextButtonClicked, stepping one item back.
            setCurrentIndex(currentIndex - 1);
            setCurrentWord(settings.items.get(currentIndex).word);
        }
        performLookup(false, false, true, !DictBoxApp.getPrefs().optBoolean(
                PrefKeys.KEY_NAVIGATION_OPTION, true));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // 105 is the request code used by every requestPermission call below, so re-asks return
        // here.
        if (requestCode == 105) {
            if (DictBoxApp.getInstance().hasPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                WordListActionDialog.getInstance().loadDictionaries();
                DictBoxApp.getInstance().onAppIdle();
                // A fetch already in progress gets this activity as its callback. Otherwise an
                // empty dictionary set opens the manager (SHOW_AS 2, ads hidden), and for "en" the
                // manager is shown only if needed.
                if (DictBoxApp.getInstance().dictFetchTask != null) {
                    initDictionaries();
                    DictBoxApp.getInstance().dictFetchTask.callback = this;
                } else {
                    long count = WordListActionDialog.getInstance().getDictCount();
                    if (count == 0) {
                        Intent intent = new Intent(this,
                                DictsManagerActivity.class);
                        Bundle b = new Bundle();
                        b.putInt("SHOW_AS", 2);
                        b.putBoolean("hide_ads", true);
                        intent.putExtras(b);
                        startActivity(intent);
                        dictsDialogShown = true;
                    } else if (DictBoxApp.getInstance().getLanguageCode()
                            .equals("en")) {
                        showDictsManagerIfNeeded();
                        dictsDialogShown = true;
                    }
                }
            } else {
                // Rationale case: the dialog cannot be cancelled and its only button asks again,
                // so the user stays in the request loop until they grant or choose not to be
                // asked.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Yes button clicked
                                    requestPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 105);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // No button clicked: ask again as well
                                    requestPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 105);
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(
                            this);
                    builder1.setMessage(getString(com.dalvifen.dictboxfa.R.string.text_ask_external_explanation))
                            .setPositiveButton(getString(com.dalvifen.dictboxfa.R.string.ok), dialogClickListener)
                            .setCancelable(false)
                            .show();

                } else {
                    // No rationale after a denial means the system will not show the prompt again.
                    // The only way forward is the app's settings page, and this activity finishes
                    // once that page is opened.
                    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Yes button clicked
                                    Intent intent = new Intent();
                                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                    finish();
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // No button clicked
                                    break;
                            }
                        }
                    };
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(
                            this);
                    builder1.setMessage(getString(com.dalvifen.dictboxfa.R.string.text_ask_external_explanation))
                            .setPositiveButton(getString(com.dalvifen.dictboxfa.R.string.text_go_to_settings), dialogClickListener)
                            .setCancelable(false)
                            .show();
                }
            }

        }
    }

    @Override
    protected void onRestart() {

        super.onRestart();
        Log.d("text", "on Restart");
        reloadContent();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restoring only happens when no word is current, so a word set before restore is kept.
        // currentWord must be non-null here because length() is called on it.
        isSearching = true;
        if (currentWord.length() == 0) {
            currentWord = savedInstanceState.getString("selectedWord");
            Log.d("text", "onRestore ");
            if (!currentWord.equals("")) {
                lookUpWord(false, true);

            }
            // When the list panel is showing, the restored word is also shown in the list.
            if (listViewContainer.getVisibility() == View.VISIBLE) {
                if (currentWord != null) {
                    displayWord(currentWord, false);
                }
            }
        }
        if (DictBoxApp.getInstance().premiumUnlocked) {
            LinearLayout adContainer = (LinearLayout) findViewById(com.dalvifen.dictboxfa.R.id.viewAdsContainer);
            if (adContainer != null) {
                adContainer.setVisibility(View.GONE);
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSettings();
        // autoPlayEnabled is true only when the check fails. In that case offline time starts now,
        // and onPause records its duration.
        this.autoPlayEnabled = Boolean.valueOf(false);
        this.checkPassed = Boolean.valueOf(AppUtils.isCheckPassed());
        if (!this.checkPassed.booleanValue()) {
            markOfflineStart();
            this.autoPlayEnabled = Boolean.valueOf(true);
        }
        Intent receivedIntent = getIntent();
        String action = receivedIntent.getAction();
        String type = receivedIntent.getType();
        // Only plain-text SEND intents are handled. Other actions or MIME types are ignored here.
        if ("android.intent.action.SEND".equals(action) && type != null && "text/plain".equals(type)) {
            handleSharedText(receivedIntent);
        }
        if (DictBoxApp.getInstance().adsEnabled) {
            clearPendingFlag();
        }
        if (TranslationManager.getInstance().translationsRequested) {
            enableTranslations();
        }
        refreshDisplay();
        // A true flag skips exactly one clipboard check and is then cleared, so the next resume
        // checks again.
        if (!this.clipboardChecked) {
            checkClipboard();
        }
        this.clipboardChecked = false;
        // TTS is initialised on resume only while the app's fetching flag is set.
        if (DictBoxApp.getInstance().fetching)
            initTts(true);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selectedWord", currentWord);

    }

    public void onSearchButtonClick(View v) {
        currentWord = "";
        showSearch();
    }

    public void onShowHideOnlineDictsButtonClicked(View v) {
        Log.v("", "show hide on dicts");
        if (barBottomTools.getVisibility() == View.VISIBLE) {
            barBottomTools.setVisibility(View.GONE);
        } else {
            barBottomTools.setVisibility(View.VISIBLE);
        }
    }

    public void onShowOnlineActivityButtonClicked(View v) {
        openOnlineLookup(mainWebView);
    }

    public void onSpeakerButtonClicked(View v) {
        DictBoxApp.logSelectContent("home_buttons", "id_button_main_speaker", "");
        // An empty word does nothing. The word's own audio language is tried first, then other
        // dictionaries, then a dialog asks for the pronunciation.
        if (currentWord.length() > 0) {
            String audioPath = WordListActionDialog.getInstance().getAudioLanguage(
                    currentWord);
            if (audioPath == null) {
                // check in other dictionaries
                audioPath = findPronunciation(currentWord);
            }
            if (audioPath == null) {
                FragmentManager fm = getSupportFragmentManager();
                DialogListeners speakerDialog = new DialogListeners();
                speakerDialog.word = currentWord;
                speakerDialog.setListener(this);
                speakerDialog.show(fm, "PronunciationDialog");
            } else {
                String language = audioPath;
                // A generic "en" is replaced by the default English variant before downloading or
                // playing.
                if (language.equals("en")) {
                    language = AppUtils.getDefaultEnglishLanguage();
                }
                handleDownloadState(currentWord, language, true, false, 1,
                        null);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Must stay paired with the unregister in onStop. Registering twice without unregistering
        // would make EventBus throw.
        EventBus.getDefault().register(this);
        initSettings();
        int count = DictBoxApp.getPrefs().optInt("start-count", 0);
        count++;
        DictBoxApp.putPref("start-count", count);
        // ask for a rating every few starts, or when a previous request was deferred
        int mod = 15;
        if (DictBoxApp.isPremiumUser())
            mod = 45;
        // Rating prompt schedule: with mod 15 it fires on start counts 5, 20, 35 and so on; with
        // mod 45 (premium) it fires on 5, 50, 95. It also fires on any start while a deferred
        // request is still pending.
        if ((count + mod - 5) % mod == 0 || rateAppPending) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check runs one second after onStart. If the activity has left the
                    // foreground by then, the request is deferred and retried on the next start
                    // instead of being dropped.
                    if (inForeground) {
                        rateAppPending = false;
                        DictBoxApp.logEvent("rateapp_before_request", 1);
                        try {
                            requestRating(MainActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        rateAppPending = true;
                    }

                }
            }, 1000);

        }
        DictBoxApp.getInstance().inBackground = false;

    }

    @Override
    protected void onStop() {
        autoPlayEnabled = false;
        // Hidden dictionaries and state are saved before super.onStop.
        saveHiddenDicts();
        saveState();
        Log.d("text", "on Stop");
        super.onStop();
        // Unregistered on every stop, so download and filter events posted while stopped are not
        // delivered to this activity.
        EventBus.getDefault().unregister(this);
    }

    public void onSwitchButtonClicked(View v) {
        // Toggle: the bar ends GONE if it was visible and VISIBLE otherwise.
        int visibility = barBottomTools.getVisibility();
        barBottomTools.setVisibility(View.VISIBLE);
        if (visibility == View.VISIBLE) {
            barBottomTools.setVisibility(View.GONE);
        }
    }

    /**
     * Returning false lets the touch continue to the view's other handlers. Only the X position is
     * kept, truncated to int.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // remember the horizontal touch position
        downloadState = (int) event.getX();

        return false;

    }

    public void openTranslatorApp(final WebView view, String url) {
        if (DictBoxApp.isPackageInstalled(getTranslatorAppId(), this)) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(
                    getTranslatorAppId());
            if (intent != null) {
                this.hideKeyboard();
                // CLEAR_TASK together with NEW_TASK starts the translator in a fresh task,
                // clearing any task it already had.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                Bundle b = new Bundle();
                // The URL is percent-decoded before being passed as "sentences".
                b.putString("sentences", Uri.decode(url));
                intent.putExtras(b);
                startActivity(intent);
            }
        } else {
            DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            // Yes button clicked
                            Intent marketIntent = new Intent(
                                    Intent.ACTION_VIEW);
                            marketIntent.setData(Uri
                                    .parse("market://details?id="
                                            + getTranslatorAppId()));
                            startActivity(marketIntent);
                            break;

                        case DialogInterface.BUTTON_NEGATIVE:
                            // No button clicked
                            break;
                    }
                }
            };

            AlertDialog.Builder builder = new AlertDialog.Builder(
                    this);
            builder.setMessage(getString(com.dalvifen.dictboxfa.R.string.text_ask_install_translator))
                    .setPositiveButton("Yes", dialogClickListener)
                    .setNegativeButton("No", dialogClickListener).show();
        }

    }

    @Override
    public void onFeatureToggled(boolean enabled) {

        if (!enabled) {
            QuickSearchController.getInstance().setEnabled(false);
        } else {
            enableQuickSearch();
        }

    }

    public void shareMeaning(final String idView) {
        String js = String.format(
                "getDictMeaningAsText('%s');", idView);
        // evaluateJavascript passes the script result as a JSON-encoded string, which goes through
        // UrlEncoder.decode before sharing.
        mainWebView.evaluateJavascript(js, new ValueCallback<String>() {
            public void share(String text) {
                if (text != null) {
                    // Nothing is shared unless a current word is set, even when the page returned
                    // text.
                    if (currentWord != null && currentWord.length() > 0) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        String shareBody = "";
                        // If decoding throws, shareBody stays empty and an empty text is still
                        // shared. Newlines are stripped from the decoded text.
                        try {
                            shareBody = UrlEncoder.decode(text);
                            shareBody = shareBody.replaceAll("\n", "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                        sendIntent.setType("text/plain");

                        startActivity(Intent.createChooser(sendIntent,
                                "Send to"));
                    }
                }
            }

            @Override
            public void onReceiveValue(String s) {
                share(s);
            }
        });
    }

    public boolean isSearchPanelVisible() {
        return this.containerView
                .getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDictMenuAction(DictMenuEvent event) {
        // Actions 1 to 3 reorder dictionaries and re-run the lookup so the page shows the new
        // order. 4 opens the menu, 5 opens the manager, and 6 shares the meaning of event.dictId.
        switch (event.action) {
            case 1:
                DictBoxApp.logSelectContent("dict_title", "id_item_move_to_first", "");
                WordListActionDialog.getInstance().moveToFirst(event.dictId);
                performLookup(false, false, true, false);
                break;
            case 2:
                DictBoxApp.logSelectContent("dict_title", "id_item_move_up", "");
                WordListActionDialog.getInstance().moveUp(event.dictId, activeDictionaries2);
                performLookup(false, false, true, false);
                break;
            case 3:
                DictBoxApp.logSelectContent("dict_title", "id_item_move_down", "");
                WordListActionDialog.getInstance().moveDown(event.dictId, activeDictionaries2);
                performLookup(false, false, true, false);
                break;
            case 4:
                showDictMenu();
                break;
            case 5:
                try {
                    Intent intent = new Intent(MainActivity.this, DictsManagerActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("SHOW_AS", 2);
                    intent.putExtras(b);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 6:
                shareMeaning(event.dictId);
                break;
            default:
                break;

        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (searchBox != null) {
            imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);
        }
        if (searchInput != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(),
                    0);
        }
    }

    public void updateAdsFlag() {
        // Any stored KEY_ADS_FLAG value disables ads, whatever the value is. Only an absent key
        // leaves them enabled.
        if (!DictBoxApp.getPrefs().has(PrefKeys.KEY_ADS_FLAG)) {
            adsEnabled = true;
        } else {
            adsEnabled = false;
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Setting a title also hides the search box and the overlay, so title and search are never
        // shown together.
        actionBarTitle.setText(title);
        if (searchBox != null)
            searchBox.setVisibility(View.GONE);
        if (overlayContainer != null) {
            overlayContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onWordMemorized(String word) {
        markWordMemorized(word);
        DictBoxApp.logSelectContent("wordreminder", "memorized", "");
    }

    public void upgradeToUnlock(WebView v, String meaning) {
        refreshViews();
    }

    void checkClipboard() {
        try {
            // The clipboard is read only when the preference is present and stored as false. An
            // unset key means no lookup.
            final boolean checkClipboard = DictBoxApp.getPrefs().optBoolean(PrefKeys.KEY_CLIPBOARD_LOOKUP);
            if (DictBoxApp.getPrefs().has(PrefKeys.KEY_CLIPBOARD_LOOKUP)
                    && checkClipboard == false) {
                // Posted 100 ms later on the handler of the calling thread. All of the null and
                // empty-clip checks happen at that later time.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        ClipboardManager cb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        if (cb.getPrimaryClip() == null) {
                            return;
                        }
                        if (cb.getPrimaryClip().getItemCount() <= 0)
                            return;
                        CharSequence clipText = cb.getPrimaryClip().getItemAt(0).getText();
                        if (clipText == null)
                            return;
                        String pasteData = clipText.toString().trim();
                        if (pasteData == null)
                            return;
                        Log.d("text", "paste data:" + pasteData);
                        // Only short clips (under 30 characters) that pass isValidWord are looked
                        // up. Anything longer is silently ignored.
                        if (pasteData.length() < 30) {
                            if (AppUtils.isValidWord(pasteData)) {
                                currentWord = pasteData;
                                appLanguage = pasteData;
                                lookUpWord(true, true);
                                AppUtils.rememberClipboardText(pasteData);
                            }
                        }
                    }
                }, 100);
            }
        } catch (Exception e) {

        }
    }

}
