package com.dalvifen.dictbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.googlecode.toolkits.stardict.StarDict;
import com.dalvifen.dictbox.activity.ListFlashCardActivity;
import com.dalvifen.dictbox.camera.OcrCaptureActivity;
import com.dalvifen.dictbox.service.ServiceFloating;
import com.dalvifen.dictboxfa.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.arasthel.googlenavdrawermenu.views.GoogleNavigationDrawer;
import org.json.JSONArray;

import u8.DictStore;
import w8.ActionListener;
import w8.ConfirmDialog;
import w8.ItemPickerDialog;
import w8.LangDialog;
import w8.ManageDictDialog;
import w8.OptionsDialog;
import w8.SortDialog;
import w8.WordReminderAlertDialog;
import x8.QuickSearchManager;
import xb.UrlEncoder;

public class MainActivity extends BaseActivity implements Runnable, View.OnClickListener, ActivityCallbacks,
        View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener, TextToSpeech.OnInitListener,
        View.OnTouchListener, RadioGroup.OnCheckedChangeListener, SortDialog.DictPickListener,
        ConfirmDialog.ConfirmListener, ManageDictDialog.ManageDictListener, ItemPickerDialog.ItemPickerListener,
        OptionsDialog.DialogCallbacks, WordReminderAlertDialog.SearchListener, LangDialog.LangDialogListener,
        ActionListener.QuickDictOrderListener {
    ViewGroup contentContainer;
    BottomSheetDialog bottomSheet;
    private ConsentManager adState;
    ImageButton actionButton;
    int currentIndex;
    boolean isLoading;
    ReviewManager reviewManager;
    ProgressDialog progressDialog;
    TabLayout.Tab homeTab;
    List itemList;
    TabLayout.Tab tabHistory;
    TabLayout.Tab tabOffline;
    Menu optionsMenu;
    ViewGroup listViewContainer;
    EditText quickSearchBox;
    boolean fromSuggestion;
    String lastQuery;
    View dictionaryBadge;
    WebView mainWebView;
    EditText searchBox;
    WebView downloadWebView;
    ViewGroup overlayContainer;
    WebView onlineWebView;
    private GoogleNavigationDrawer navDrawer;
    ViewGroup webContainer;
    ListView wordListView;
    MenuItem offlineMenuItem;
    RecyclerView recyclerView;
    DictStore dictStore;
    float textScale;
    ImageButton cameraButton;
    ImageButton micButton;
    ImageView clearButton2;
    public List results;
    boolean adsRemoved2;
    boolean offlineMode;
    String currentWord;
    List meanings;
    View bottomArea;
    boolean isSearching = false;
    boolean dictsDialogShown = false;
    boolean clipboardChecked = false;
    Handler handler = new Handler();
    private Long lastOfflineTimestamp = null;
    List activeDictionaries = new ArrayList<>();
    boolean adsChecked = false;
    private final AtomicBoolean adsStarted = new AtomicBoolean(false);

    public enum ListMode {
        NORMAL,
        HISTORY,
        BOOKMARKS
    }

    private void requestReviewFlow() {
        reviewManager = ReviewManagerFactory.create(this);
        reviewManager.requestReviewFlow().addOnCompleteListener(task -> onReviewFlowRequested(task));
    }

    private String buildTranslateUrl(String word) {
        String target;
        String source;
        try {
            target = DictBoxApp.getPrefs().optString("GTTarget");
            source = DictBoxApp.getPrefs().optString("GTSource");
        } catch (Exception e) {
            e.printStackTrace();
            target = "";
            source = "";
        }
        if (target.equals("")) {
            target = DictBoxApp.getInstance().getLanguageCode();
        }
        if (source.equals("")) {
            source = "auto";
        }
        return String.format("https://translate.google.com/#%s/%s/%s", source, target, word);
    }

    private void showSubtitleAt(int position, SearchResultItem it) {
        try {
            ListView lv = wordListView;
            int item0 = lv.getFirstVisiblePosition();
            View vv = lv.getChildAt(position - item0);
            if (vv == null) return;
            TextView txtSub = vv.findViewById(R.id.textViewSub);
            if (txtSub != null) {
                // show the item's subtitle
                txtSub.setText(it.subtitle);
                txtSub.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void markOfflineStart() {
        lastOfflineTimestamp = System.currentTimeMillis() / 1000L;
    }

    private String lookupMeaning(String word) {
        if (itemList == null) return "";
        for (WebSource r : (List<WebSource>) itemList) {
            if (r.name.equals(word)) {
                return r.urlTemplate.replace("__WORD__", currentWord);
            }
        }
        return "";
    }

    private void enableQuickSearch() {
        if (QuickSearchManager.getInstance().isAvailable()) {
            QuickSearchManager.getInstance().enable();
        }
    }

    private void updateBadgeVisibility() {
        if (activeDictionaries.size() > 0) {
            dictionaryBadge.setVisibility(View.VISIBLE);
        } else {
            dictionaryBadge.setVisibility(View.GONE);
        }
    }

    private void recordOfflineTime(long end) {
        long duration = end;
        Bundle b = new Bundle();
        b.putLong("value", duration);
        DictBoxApp.getAnalytics().logEvent("New_Offline_Time", b);
        markOfflineStart();
    }

    private int findFirstHistoryIndex() {
        if (results != null && results.size() > 0) {
            synchronized (results) {
                for (int i = 0; i < results.size(); i++) {
                    if (((SearchResultItem) results.get(i)).type == 4) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    private void handleIntentExtras(int selectedOption) {
        if (getIntent().getExtras() != null) {
            this.currentWord = getIntent().getExtras().getString("word");
            boolean openListNoti = getIntent().getExtras().getBoolean("open_from_notification", false);
            if (this.currentWord == null) {
                this.currentWord = "";
            }
            if (!this.currentWord.equals("")) {
                this.clipboardChecked = true;
                lookUpWord(false, true);
            } else {
                try {
                    CharSequence text = getIntent().getCharSequenceExtra("android.intent.extra.PROCESS_TEXT");
                    if (text != null) {
                        this.currentWord = text.toString().trim();
                        this.clipboardChecked = true;
                        startFloatingLookup();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (openListNoti) {
                this.clipboardChecked = true;
                FragmentManager fragmentManager = getSupportFragmentManager();
                WordReminderAlertDialog reminderDialog = new WordReminderAlertDialog();
                reminderDialog.setListener(this);
                reminderDialog.setWord(this.currentWord);
                if (AppState.getInstance().bookmarks.contains(this.currentWord)) {
                    reminderDialog.setBookmarked(true);
                }
                reminderDialog.show(fragmentManager, "WordReminderAlertDialog");
            }
            if (getIntent().getExtras().getInt("show_notification_list", 0) > 0) {
                showNotificationList();
            }
        }
    }

    private void startFloatingLookup() {
        if (!Settings.canDrawOverlays(this)) {
            lookUpWord(true, true);
        } else {
            enableFloatingMode();
            Intent serviceIntent = new Intent(getApplicationContext(), ServiceFloating.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean(PrefKeys.START_FLOATING, true);
            bundle.putString("word", this.currentWord);
            serviceIntent.putExtras(bundle);
            startService(serviceIntent);
            finish();
        }
    }
    private void ensureDefaultPrefs() {
        if (!DictBoxApp.getPrefs().has(PrefKeys.AUTO_PRONOUNCE)) {
            DictBoxApp.putPref(PrefKeys.AUTO_PRONOUNCE, true);
        }
        if (!DictBoxApp.getPrefs().has(PrefKeys.INSTANT_LOOKUP)) {
            DictBoxApp.putPref(PrefKeys.INSTANT_LOOKUP, true);
        }
    }
    private boolean canDrawOverlays() {
        if (!Settings.canDrawOverlays(this)) {
            return false;
        }
        return true;
    }
    private void enableFloatingMode() {
        DictBoxApp.getInstance().premiumPurchased = true;
        refreshState();
    }

    private void hideAdViews() {
        if (this.searchBox != null) {
            this.searchBox.setVisibility(View.GONE);
        }
        if (this.overlayContainer != null) {
            this.overlayContainer.setVisibility(View.GONE);
        }
    }

    private void updateClearButtonVisibility(String s) {
        if (s == null || s.length() <= 0) {
            if (this.micButton != null && this.cameraButton != null) {
                this.clearButton2.setVisibility(View.GONE);
            }
        } else if (this.micButton != null && this.cameraButton != null) {
            this.clearButton2.setVisibility(View.VISIBLE);
        }
    }
    private void setActionBarHidden(boolean hidden) {
        if (hidden) {
            getSupportActionBar().hide();
            return;
        }
        getSupportActionBar().show();
    }
    private boolean isFloatingEnabled() {
        return DictBoxApp.getPrefs().optBoolean(PrefKeys.FLOATING_ENABLED, false) && canDrawOverlays();
    }
    private void startAds(int randomDelay) {
        DictBoxApp.getInstance().adsInitialized = true;
        if (adsStarted.getAndSet(true)) return;

        new Thread(this::initAds).start();
    }

    private boolean isAutoSpeakEnabled() {
        return DictBoxApp.getPrefs().optBoolean(PrefKeys.AUTO_SPEAK, false);
    }
    private void loadTapScript() {
        String jstring = "javascript:(function() {"
                + "var script = document.createElement('script');script.setAttribute('type', 'text/javascript');"
                + String.format(
                        "script.appendChild(document.createTextNode('%s'));",
                        UrlEncoder.encode(AppUtils.readAssetFile("js/tapJS.js")))
                + "document.getElementsByTagName('head').item(0).appendChild(script);"
                + "})()";
        if (this.onlineWebView != null) {
            this.onlineWebView.loadUrl(jstring);
        }
    }

    private void showCameraOptionSheet() {
        View sheetView = getLayoutInflater().inflate(R.layout.camera_option_sheet, null);
        this.bottomSheet = new BottomSheetDialog(this);
        this.bottomSheet.setContentView(sheetView);

        ((Button) sheetView.findViewById(R.id.btnWordScan)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DictBoxApp.logEvent("camera_lookup", 1.0);
                DictBoxApp.onActionPerformed();
                Intent intent = new Intent(MainActivity.this, OcrCaptureActivity.class);
                intent.putExtra("AutoFocus", true);
                intent.putExtra("UseFlash", false);
                MainActivity.this.startActivityForResult(intent, 9003);
                MainActivity.this.bottomSheet.dismiss();
            }
        });

        ((Button) sheetView.findViewById(R.id.btnPhotoTranslator)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DictBoxApp.logEvent("camera_photo_translator", 1.0);
                MainActivity.this.openPhotoTranslator();
                MainActivity.this.bottomSheet.dismiss();
            }
        });

        ((Button) sheetView.findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.this.bottomSheet.dismiss();
            }
        });

        this.bottomSheet.show();
    }

    private void checkDefaultLanguage() {
        if (!DictBoxApp.getInstance().getLanguageCode().equals("en")) {
            LanguagePackManager.getInstance().preparePair("en", DictBoxApp.getInstance().getLanguageCode());
        }
    }
    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packagename, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    private void showDictsManagerIfNeeded() {
        try {
            if (!DictBoxApp.getPrefs().has(PrefKeys.DICTS_MANAGER_SHOWN) && DictBoxApp.getInstance().getLanguageCode().equals("en") && !this.dictsDialogShown && DictBoxApp.getInstance().dictFetchTask == null) {
                Intent intent = new Intent(this, DictsManagerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("SHOW_AS", 2);
                bundle.putBoolean("hide_ads", true);
                intent.putExtras(bundle);
                startActivity(intent);
                this.dictsDialogShown = true;
                DictBoxApp.putPref(PrefKeys.DICTS_MANAGER_SHOWN, "");
            }
        } catch (Exception e2) {
        }
    }
    private void initAds() {
        x2.a_2.c(this, new a3.c_2.a_2(getString(R.string.admob_app_id)).a(), new AdsInitListener(this));
    }

    private void setAdBarVisible(boolean show) {
        if (show) {
            dictionaryBadge.setVisibility(View.VISIBLE);
        } else {
            dictionaryBadge.setVisibility(View.GONE);
        }
    }

    private void onAdRequestResult(g4.e_2 requestError) {
        if (requestError != null) {
            Log.w(
                    "text",
                    String.format("%s: %s", requestError.a(), requestError.b()));
        }
        if (adState.canRequestAds()) {
            startAds(1);
        }
        if (adState.isPrivacyOptionsRequired()) {
            buildNavigationMenu(false, new ArrayList<>());
        }
    }

    private static void onRateRequestSucceeded(Task task) {
        DictBoxApp.logEvent("rateapp_requested_succeeded", 1.0);
    }

    private void focusSearchAndShowKeyboard() {
        searchBox.requestFocus();
        searchBox.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                InputMethodManager keyboard=(InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(searchBox,0);
            }
        },100);
    }

    public void lookUpWord(boolean saveToHistory, boolean fromSearchBox) {
        performLookup(saveToHistory, fromSearchBox, true, false);
    }

    public void performLookup(boolean saveToHistory, boolean fromSearchBox, boolean isOfflineLookup, boolean skipPronounce) {
        resetLookupState();
        hideSoftKeyboard();
        setQuickLookupShown(false);
        showMeaningView();
        String word = this.currentWord;
        if (word == null) {
            this.currentWord = "";
            return;
        }
        if (word.length() <= 0) {
            hideAdViews();
            return;
        }
        prepareMeaningView();
        setTitle(this.currentWord);
        if (saveToHistory) {
            AppState.getInstance().addToHistory(this.currentWord);
            setCurrentIndex(AppState.getInstance().history.count() - 1);
        }
        if (AppState.getInstance().history.count() >= 10) {
            onHistoryThresholdReached();
        }
        updateWordStatus();
        this.meanings = DictManager.getInstance().lookup(this.currentWord);
        try {
            updateDictTabs();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        if (this.offlineMode) {
            renderMeaningsInWebView(this.meanings, this.mainWebView, this.currentWord, isOfflineLookup);
        } else {
            this.mainWebView.loadUrl(getMeaningUrl());
        }
        String language = DictManager.getInstance().detectLanguage(this.currentWord);
        if (language != null && language.equals("en")) {
            AppUtils.countEnglishLookup();
        }
        updateButtons(false, true, false);
        DictBoxApp.onActionPerformed();
        DictBoxApp.getInstance().showFullAd(this);
    }

    @Override
    public void removeAds() {
        this.adsRemoved2 = false;
        DictBoxApp.getInstance();
        if (DictBoxApp.isPremiumUser()) {
            this.adsRemoved2 = true;
        }
        DictBoxApp.getInstance();
        if (DictBoxApp.isPremiumUser()) {
            try {
                View adView = findViewById(R.id.viewAdsContainer);
                if (adView != null) {
                    adView.setVisibility(View.GONE);
                }
                DictBoxApp.getInstance().premiumUnlocked = true;
                if (!adsChecked) {
                    buildNavigationMenu(false, new ArrayList<>());
                }
                refreshAdapter();
            } catch (Exception e) {

            }
        }
    }

    public void renderMeaningsInWebView(List list, WebView webView, String searchQuery, boolean isOfflineLookup) {
        if (list != null) {
            if (this.offlineMenuItem != null) {
                this.offlineMenuItem.setVisible(true);
            }
            String meaningHtml = buildMeaningHtml(list, searchQuery, webView);
            JSONArray hiddenDictsArray = new JSONArray(getHiddenDicts());
            webView.loadUrl(String.format("javascript:setMeaningContent('%s','%s');", new Object[]{UrlEncoder.encode(meaningHtml), hiddenDictsArray.toString()}));
            webView.loadUrl(String.format("javascript:scrollToTopPage();", new Object[0]));
        }
    }

    public void performQuickLookup(boolean saveToHistory) {
        if (this.quickSearchBox.getText() != null) {
            String query = this.quickSearchBox.getText().toString();
            setQuickLookupShown(true);
            this.downloadWebView.loadUrl(getMeaningUrl());
            AppState.getInstance().addToHistory(query);
            setCurrentIndex(this.currentIndex);
            if (saveToHistory) {
                handleDownloadState(query, null, saveToHistory, false, 5, null);
            }
            DictBoxApp.onActionPerformed();
            DictBoxApp.getInstance().showFullAd(this);
        }
    }

    public void showMeaningView() {
        this.listViewContainer.setVisibility(View.GONE);
        this.mainWebView.requestFocus();
        this.bottomArea.setVisibility(View.VISIBLE);
    }

    void openAdFreePurchase() {
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(DictBoxApp.getInstance().getProStoreUrl()));
            startActivity(intent);
        } catch (Exception e2) {
        }
    }

    @Override
    public void onExtractProgress(int progress) {
        if (this.progressDialog == null || !this.progressDialog.isShowing()) {
           this.progressDialog = ProgressDialog.show(this, getString(R.string.text_extracting), getString(R.string.text_extract_first_time));
        }
        try {
                    if (this.progressDialog != null && this.progressDialog.isShowing()) {
                        this.progressDialog.setTitle(getString(R.string.text_extracting) + " " + progress + "%");
                        this.progressDialog.setMessage(getString(R.string.text_extract_first_time));
            }

        } catch (Exception e2) {
            e2.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e2);
        }
    }

    void addActiveDictionary(StarDict starDict) {
        int index = this.activeDictionaries.indexOf(starDict);
        if (index < 0) {
            this.activeDictionaries.add(starDict);
        }
        updateBadgeVisibility();
    }

    public void focusSearchBox() {
        applyMode(ListMode.NORMAL, true,true,false);
        if (navDrawer != null) {
            navDrawer.i0();
        }
        searchBox.requestFocus();
        searchBox.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager keyboard = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                keyboard.showSoftInput(searchBox, 0);
            }
        }, 100);
        searchBox.setSelection(searchBox.getText().length());
    }

    @Override
    public void showDictMenu() {
        startActivity(new Intent(this, DictsManagerActivity.class));
    }

    void toggleAutoPronounce() {
        boolean wasAutoPronounceEnabled = DictBoxApp.getPrefs().has(PrefKeys.AUTO_PRONOUNCE);
        DictBoxApp.putPref(PrefKeys.AUTO_PRONOUNCE, wasAutoPronounceEnabled ? null : "");
        refreshMenu();
    }


    public void showSuggestions(List list, String prefix) {
        String query = searchBox.getText().toString().trim();
        prefix = prefix.trim();
        if (prefix.equalsIgnoreCase(query)) {
            if (lastQuery != null && lastQuery.equalsIgnoreCase(prefix)) {
                lastQuery = null;
                return;
            }
            int count = list.size();
            if (count <= 1) return;


            boolean longWordFound = false;
            for (int i = 0; i < count; i++) {
                if (((String) list.get(i)).length() != 1) {
                    longWordFound = true;
                }
            }
            if (longWordFound) {
                dictStore = new DictStore(this, list);
                recyclerView.setAdapter(dictStore);
                dictStore.setOnItemClickListener(new DictStore.ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        MainActivity.this.fromSuggestion = true;
                        String suggestion = MainActivity.this.dictStore.getItem(position);
                        MainActivity.this.currentWord = suggestion;
                        MainActivity.this.performLookup(true, false, true, !DictBoxApp.getPrefs().optBoolean(PrefKeys.AUTO_PRONOUNCE, true));
                        MainActivity.this.recyclerView.setVisibility(View.GONE);
                        if (MainActivity.this.searchBox != null) {
                            MainActivity.this.lastQuery = MainActivity.this.searchBox.getText().toString().trim();
                        }
                    }
                });
                if (!DictBoxApp.getPrefs().has(PrefKeys.HIDE_SUGGESTIONS)) {
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        }

    }
    public void startFloatingFromMenu() {
        DictBoxApp.onActionPerformed();
        DictBoxApp.getInstance().showFullAdInternal(false, false, new DictsActionListener() {
            @Override
            public void onDictsChanged() {
            }

            @Override
            public void onDictDownloadRequested() {
                MainActivity.this.enableFloatingMode();
                Intent intent = new Intent(MainActivity.this.getApplicationContext(), ServiceFloating.class);
                Bundle b = new Bundle();
                b.putBoolean(PrefKeys.START_FLOATING, true);
                intent.putExtras(b);
                MainActivity.this.startService(intent);
            }
        }, this);
    }

    public void clearPendingFlag() {
        DictBoxApp.getInstance().adsEnabled = false;
    }
    void openFlashCards() {
        Intent intent = new Intent(this, ListFlashCardActivity.class);
        startActivity(intent);
    }

    public void checkSpeechRecognizer() {
        getPackageManager().queryIntentActivities(new Intent("android.speech.action.RECOGNIZE_SPEECH"), 0).size();
    }
}
