package com.dalvifen.dictbox;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.dalvifen.dictboxfa.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.arasthel.googlenavdrawermenu.views.GoogleNavigationDrawer;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

import backup.BackupScheduler;
import dialogs.ConfirmDialog;
import dialogs.ItemPickerDialog;
import dialogs.ManageDictDialog;
import dialogs.OptionsDialog;
import dialogs.QuickDictDialog;
import dialogs.ShareDialog;
import dialogs.SortDialog;
import dialogs.SpeakerDialog;
import encoding.UrlEncoder;
import events.EventDispatcher;
import ioutil.StreamUtils;
import navmenu.NavMenuAdapter;
import navmenu.PromoItem;
import translation.OfflineTranslator;
import translation.TranslatorClients;
import translation.TranslatorSettings;

public class MainActivity extends BaseActivity implements Runnable, View.OnClickListener,
        ActivityCallbacks, View.OnFocusChangeListener, View.OnKeyListener,
        AdapterView.OnItemClickListener, TextToSpeech.OnInitListener,
        View.OnTouchListener,
        RadioGroup.OnCheckedChangeListener, SortDialog.DictPickListener,
        ConfirmDialog.ConfirmListener, ManageDictDialog.ManageDictListener,
        ItemPickerDialog.ItemPickerListener, OptionsDialog.DialogCallbacks,
        SpeakerDialog.SearchListener, ShareDialog.LangDialogListener, QuickDictDialog.QuickDictOrderListener {


    TextToSpeech textToSpeech;
    EditText searchBox;
    private GoogleNavigationDrawer navDrawer;
    boolean isSearching = false;
    private int currentTabIndex = 0;
    WebView mainWebView;
    WebView historyWebView;
    MenuItem favoriteMenuItem;
    ImageButton speakButton;
    ImageButton clearButton;
    String meaningTemplate;
    ProgressBar soundProgressBar;
    ProgressBar loadingBar;
    ImageButton actionButton;
    ViewGroup containerView;
    ListView wordListView;
    Handler handler = new Handler();

    public List results;
    String currentWord;
    float textScale;
    Toolbar toolbar;
    ProgressDialog progressDialog;
    DictListAdapter dictAdapter;
    SoundPool soundPool;

    private ConsentManager adState;

    private PurchaseHelper purchaseHelper;

    ImageButton bookmarkButton;

    private Boolean checkPassed;
    private Boolean autoPlayEnabled = Boolean.FALSE;
    private androidx.core.view.s_2 gestureDetector;

    static boolean rateAppPending;
    com.google.android.material.bottomsheet.a_2 bottomSheet;
    Menu optionsMenu;
    boolean adsChecked = false;

    private Runnable delayedReload = new Runnable() {
        @Override
        public void run() {
            MainActivity.refreshAfterDelay(MainActivity.this);
        }
    };

    private View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            MainActivity.gestureDetectorOf(MainActivity.this).a(event);
            return false;
        }
    };

    public static void downloadFile(URL url, File outputFile, int timeout, int readTimeout) throws IOException {
        URL u = url;

        URLConnection conn = u.openConnection();
        conn.setConnectTimeout(timeout);
        conn.addRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 14) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.6099.144 Mobile Safari/537.36");
        conn.setRequestProperty("Accept-Language", "en-US,en;q=0.5");

        conn.setReadTimeout(readTimeout);

        InputStream inputStream = conn.getInputStream();

        StreamUtils.copyToFile(inputStream, outputFile);

    }

    private void speakWithGoogle(final String languageCode) {

        DictBoxApp.onActionPerformed();
        DictBoxApp.getInstance().showFullAdInternal(false, false, new DictsActionListener() {

            @Override
            public void onDictsChanged() {
            }

            @Override
            public void onDictDownloadRequested() {
                if (AppUtils.isNetworkAvailable()) {
                    try {
                        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                        intent.putExtra(
                                RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
                                languageCode);

                        startActivityForResult(intent, 4);
                    } catch (Exception e) {
                        Toast.makeText(MainActivity.this,
                                "Sorry! Your device does not support speech recognition.",
                                Toast.LENGTH_SHORT).show();

                    }

                    DictBoxApp.logEvent("speech_recognizer", 1.0);
                } else {
                    Toast.makeText(MainActivity.this, "Voice recognition requires internet connection.",
                            Toast.LENGTH_SHORT).show();
                }
            }

        }, MainActivity.this);

    }

    static androidx.core.view.s_2 gestureDetectorOf(MainActivity self) {
        return self.gestureDetector;
    }

    private void buildNavigationMenu(boolean checkPromo, List promoItems) {
        List items = new ArrayList();
        PromoItem promo = new PromoItem(-1, 0, "Dict Box", "", 2131231172);
        promo.headerInfo = AccountState.getInstance().getHeaderInfo();
        items.add(promo);
        items.add(new PromoItem(-1, 3, "", "", 2131231001));
        boolean isPremiumUser = DictBoxApp.isPremiumUser();
        if (!isPremiumUser) {
            items.add(new PromoItem(3, 1, getString(R.string.remove_ads), "", 2131230924));
            items.add(new PromoItem(-1, 4, "", "", 2131231001));
        } else {
            adsChecked = true;
        }
        if (!AccountState.getInstance().isSyncConfigured()) {
            items.add(new PromoItem(16, 1, getString(R.string.backup_sync), "", 2131231015));
        }
        items.add(new PromoItem(17, 1, getString(R.string.camera_translator), "", 2131230930));
        items.add(new PromoItem(22, 1, getString(R.string.voice_translator), "", 2131231060));
        items.add(new PromoItem(-1, 4, "", "", 2131231001));
        items.add(new PromoItem(9, 1, getString(R.string.review_words_pics), "", 2131231030));
        int sdkInt = Build.VERSION.SDK_INT;
        items.add(new PromoItem(10, 1, getString(R.string.word_reminder), "", 2131230996));
        items.add(new PromoItem(4, 1, getString(R.string.quick_search_window), "", 2131230992));
        if (sdkInt < 29) {
            items.add(new PromoItem(14, 1, getString(R.string.live_translation), "", 2131230967));
        }
        items.add(new PromoItem(-1, 4, "", "", 2131231001));
        items.add(new PromoItem(22, 1, getString(R.string.voice_translator), "", 2131231060));
        items.add(new PromoItem(21, 1, getString(R.string.photo_translator), "", 2131230982));
        items.add(new PromoItem(12, 1, getString(R.string.translatebox), "", 2131231020));
        items.add(new PromoItem(-1, 4, "", "", 2131231001));
        items.add(new PromoItem(7, 1, getString(R.string.manage_dicts), "", 2131230968));
        if (AccountState.getInstance().isSyncConfigured()) {
            items.add(new PromoItem(16, 1, getString(R.string.backup_sync), "", 2131231015));
        }
        items.add(new PromoItem(5, 1, getString(R.string.settings), "", 2131231001));
        boolean offerListEnabled = false;
        boolean addMoreApp = false;
        if (checkPromo && !DictBoxApp.isPremiumUser() && promoItems.size() > 0) {

            items.add(2, promoItems.get(0));

            // At most two more promoted items go to the end of the menu
            for (int i = 1; i < promoItems.size(); i++) {
                items.add(promoItems.get(i));
                offerListEnabled = true;
                if (i == 2) break;
            }

            if (promoItems.size() > 3) {
                addMoreApp = true;
            }

        }

        if (addMoreApp) {
            items.add(new PromoItem(11, 1, getString(R.string.more_app), "", 2131230975));
        }

        if (offerListEnabled) {
            items.add(new PromoItem(-1, 4, "", "", 2131231001));
        }
        if (!DictBoxApp.isPremiumUser()) {
            items.add(new PromoItem(20, 1, getString(R.string.restore_iap), "", 2131230999));
        }

        items.add(new PromoItem(19, 1, getString(R.string.app_policy), "", 2131230990));
        // Privacy settings entry, only when the consent manager requires it
        if (adState != null && adState.isPrivacyOptionsRequired()) {
            items.add(new PromoItem(27, 1,
                    getString(R.string.privacy_settings), "", 2131230991));
        }
        items.add(new PromoItem(13, 1, getString(R.string.email_developer), "", 2131230971));
        items.add(new PromoItem(2, 1, getString(R.string.share_dictbox), "", 2131231003));
        items.add(new PromoItem(15, 1, "Facebook Page", "", 2131230951));
        items.add(new PromoItem(6, 1, getString(R.string.rate_dictbox), "", 2131230993));
        NavMenuAdapter adapter = new NavMenuAdapter(
                this, items, getThemeMode());
        navDrawer.setCustomAdapter(adapter);

    }

    static void setPendingFlag(MainActivity self, Boolean val) {
        self.checkPassed = val;
    }

    private String findPronunciation(String word) {
        String targetLang = DictBoxApp.getInstance().getLanguageCode();

        if (targetLang != null && !targetLang.equals("en")) {
            String key = SyncManager.getInstance().detectLanguage(word,
                    Arrays.asList(new String[] {"en", targetLang}));

            return key;
        } else {
            String word_en = SyncManager.getInstance().detectLanguage(word,
                    Arrays.asList(new String[] {"en"}));
            if (word_en != null && word_en.equals("en")) {
                String key = word_en;
                return key;
            }

            List<String> sourceLanguages = SyncManager.getInstance().getSourceLanguages(true);
            sourceLanguages.add("en");
            String key = SyncManager.getInstance().detectLanguage(word,
                    sourceLanguages);

            return key;
        }

    }

    private void notifySoundEvent(int eventType, String wordToSpeak,
            boolean status, String file) {
        switch (eventType) {
            case 1: {
                if (soundProgressBar != null && speakButton != null) {
                    soundProgressBar.setVisibility(View.GONE);
                    speakButton.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 2: {
                if (loadingBar != null && actionButton != null) {

                    loadingBar.setVisibility(View.GONE);
                    actionButton.setVisibility(View.VISIBLE);
                }
                break;
            }
            case 3: {
                if (containerView != null && containerView.getVisibility() == View.VISIBLE
                        && historyWebView != null) {
                    if (wordToSpeak != null && wordToSpeak.length() > 0) {
                        String wordJs = String.format(
                                "javascript:onSoundLoaded('%s');",
                                UrlEncoder.encode(wordToSpeak));
                        historyWebView.loadUrl(wordJs);
                    }
                }
                if (mainWebView != null) {
                    if (wordToSpeak != null && wordToSpeak.length() > 0) {
                        String wordJs = String.format(
                                "javascript:onSoundLoaded('%s');",
                                UrlEncoder.encode(wordToSpeak));
                        mainWebView.loadUrl(wordJs);
                    }
                }
                break;
            }
            case 4:
            case 7: {
                if (containerView != null && containerView.getVisibility() == View.VISIBLE
                        && historyWebView != null) {
                    if (status && file.length() > 0) {
                        String wordJs = String.format(
                                "javascript:onSoundLoadedExt('%s');",
                                UrlEncoder.encode(file));
                        historyWebView.loadUrl(wordJs);
                    }
                }
                if (mainWebView != null) {
                    if (status && file != null) {
                        String wordJs = String.format(
                                "javascript:onSoundLoadedExt('%s');",
                                UrlEncoder.encode(file));
                        mainWebView.loadUrl(wordJs);
                    }

                }
                break;
            }

            case 6: {

                if (dictAdapter != null) {

                    synchronized (dictAdapter) {
                        for (int i = 0; i < dictAdapter.getCount(); i++) {
                            ((SearchResultItem) dictAdapter.getItem(i)).loading = false;
                        }
                    }
                    dictAdapter.notifyDataSetChanged();

                }

                break;
            }

        }
    }

    static void setAutoPlayEnabled(MainActivity self, Boolean val) {
        self.autoPlayEnabled = val;
    }

    static long pauseDurationOf(MainActivity self) {
        return self.getPauseDuration();
    }

    private void requestPermission(String permission, int requestCode) {
        requestPermissions(new String[] {permission}, requestCode);
    }

    private void initTts(boolean enabled) {
        if (!enabled) {

            DictBoxApp.getInstance().fetching = false;
            return;
        }
        try {

            boolean hasGoogleTTS = DictBoxApp.isPackageInstalled(
                    "com.google.android.tts", this);
            if (hasGoogleTTS) {
                textToSpeech = new TextToSpeech(this, this,
                        "com.google.android.tts");
            } else {

                String appName = Build.MANUFACTURER;
                if (appName.toLowerCase().indexOf("htc") < 0) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
                        startActivityForResult(intent, currentTabIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        DictBoxApp.getInstance().fetching = false;

    }

    private void translateOnline(String sourceLang, String targetLang, String word) {
        String sourceLanguage = TranslatorLanguages.getInstance().toTranslatorCode(sourceLang);
        String targetLanguage = TranslatorLanguages.getInstance().toTranslatorCode(targetLang);
        if (!TranslatorLanguages.getInstance().isPairSupported(sourceLanguage, targetLanguage)) {
            return;
        }

        TranslatorSettings options = new TranslatorSettings.Builder()
                .setSourceLanguage(sourceLanguage)
                .setTargetLanguage(targetLanguage)
                .build();
        OfflineTranslator translator = TranslatorClients.getClient(options);
        if (translator != null) {
            translator.translate(word).addOnSuccessListener(new OnSuccessListener() {

                @Override
                public void onSuccess(Object result) {
                    final MainActivity activity = MainActivity.this;
                    String translated = (String) result;
                    if (translated != null && translated.length() > 0) {
                        final SearchResultItem resItem = new SearchResultItem(
                                word, null);

                        resItem.meaning = translated;
                        resItem.translated = true;
                        resItem.url = translateUrlOf(activity, word);
                        if (activity.results == null || activity.results.size() <= 0) {
                            List resultList = new ArrayList();
                            SearchResultItem infoItem = new SearchResultItem("", null);
                            infoItem.meaning = resItem.meaning;
                            infoItem.word = resItem.word;
                            infoItem.translated = true;
                            infoItem.url = resItem.url;
                            infoItem.type = 4;

                            activity.results = resultList;
                            activity.results.add(0, resItem);
                            activity.results.add(0, infoItem);

                            activity.refreshDictList();

                        } else {
                            int pos = findHistoryIndexOf(activity);
                            if (pos > 0) {
                                if (pos < activity.results.size()) {
                                    SearchResultItem wordItem = (SearchResultItem) activity.results.get(pos);
                                    if (wordItem.translated && wordItem.type == 4) {
                                        wordItem.meaning = resItem.meaning;
                                        wordItem.word = resItem.word;
                                        wordItem.translated = true;
                                        wordItem.url = resItem.url;

                                        if (activity.dictAdapter != null) {
                                            updateWordItem(activity, pos, resItem);

                                        }
                                    }

                                }
                            } else {
                                List resultList = new ArrayList();
                                SearchResultItem infoItem = new SearchResultItem("", null);
                                infoItem.meaning = resItem.meaning;
                                infoItem.word = resItem.word;
                                infoItem.translated = true;
                                infoItem.url = resItem.url;
                                infoItem.type = 4;

                                activity.results = resultList;
                                activity.results.add(0, resItem);
                                activity.results.add(0, infoItem);

                                activity.refreshDictList();
                            }

                        }
                    }
                }

            }).addOnFailureListener(new OnFailureListener() {

                @Override
                public void onFailure(Exception arg0) {

                }
            });

        }
    }

    static void runPostInit(MainActivity self) {
        self.showSearch();
    }

    private void markWordMemorized(String word) {
        AppState.getInstance().wordList.markWord(currentWord);
        AppState.getInstance().wordList.save(true);
        BackupScheduler.getInstance().scheduleSync(true);

    }

    private void translateInput() {
        final String wordToTranslate = searchBox.getText().toString().trim();
        String sourceLang = null;
        String targetLang = null;
        String targetLanguage = DictBoxApp.getInstance().getLanguageCode();

        if (targetLanguage != null && !targetLanguage.equals("en")) {
            String ret_lang = SyncManager.getInstance().detectLanguage(wordToTranslate, Arrays.asList(new String[] {"en", targetLanguage}));
            if (ret_lang == null) {
                ret_lang = targetLanguage;
            }
            if (!ret_lang.equals("en")) {
                sourceLang = targetLanguage;
                targetLang = "en";
            } else {
                sourceLang = "en";
                targetLang = targetLanguage;
            }

        } else {
            String ret_lang = SyncManager.getInstance().detectLanguage(wordToTranslate, Arrays.asList(new String[] {"en"}));

            if (ret_lang != null && ret_lang.equals("en")) {

                List<String> targetLanguages = SyncManager.getInstance().getTargetLanguages(true);

                sourceLang = "en";
                if (targetLanguages != null && targetLanguages.size() > 0) {
                    targetLang = (String) targetLanguages.get(0);
                } else {
                    targetLang = "en";
                }
            } else {

                List<String> sourceLanguages = SyncManager.getInstance().getSourceLanguages(true);
                sourceLanguages.add("en");

                String key = SyncManager.getInstance().detectLanguage(wordToTranslate,
                        sourceLanguages);

                targetLang = "en";
                if (key == null) {
                    key = "en";
                }
                sourceLang = key;

            }

        }

        if (targetLang.equals("")) {
            targetLang = DictBoxApp.getInstance().getLanguageCode();
        }
        if (sourceLang.equals("")) {
            sourceLang = "auto";
        }
        if (AppUtils.isNetworkAvailable()) {
            AppUtils.executeTask(new TranslateTask(), new String[] {sourceLang, targetLang, wordToTranslate});
        } else {
            translateOnline(sourceLang, targetLang, wordToTranslate);

        }
    }

    static void updateMenu(MainActivity self, boolean checkPromo, List promoItems) {
        self.buildNavigationMenu(checkPromo, promoItems);

    }

    static String getTranslation(MainActivity self, String wordStr) {
        return self.findPronunciation(wordStr);

    }

    private void showDictMeaning2(DictProvider dict, String wordToShow,
            boolean found, Object resultPayload, String id) {

        List webViews = findWebViewsFor(wordToShow);
        DictGroup gDict = (DictGroup) dict;

        if (resultPayload != null) {
            String content = (String) resultPayload;

            String box = String
                    .format("<span style='color:gray'>%s</span><br/><span lang='%s'>%s<input class='b-sspk'/></span>",
                            TextUtils.htmlEncode(wordToShow), gDict.language, content);

            box += String
                    .format("<br/><br/><a href='dbevent://openTranslatorApp&%s' style='font-size:14'> More Translations </a>",
                            Uri.encode(wordToShow));

            if (found) {
                for (WebView wv : (List<WebView>) webViews) {
                    String js = String
                            .format("javascript:showOnlineDict('%s','%s','%s','meaning-%s');",
                                    id + "-def", UrlEncoder.encode(box), id, id);

                    wv.loadUrl(js);

                    saveWordToDictionary(gDict.displayName, content, gDict.dictKey, gDict.language, true, false);
                }

            } else {

                for (WebView wv : (List<WebView>) webViews) {
                    String js = String.format(
                            "javascript:hideDictMeaning('%s');", id);
                    wv.loadUrl(js);
                }
            }

        }

    }

    private void refreshAdapter() {
        if (results != null && results.size() > 0) {

            synchronized (results) {
                SearchResultItem resItem = (SearchResultItem) results.get(0);

                for (int i = 0; i < results.size(); i++) {
                    if (((SearchResultItem) results.get(i)).type == 2) {
                        resItem = (SearchResultItem) results.get(i);
                        break;
                    }
                }

                if (resItem != null && resItem.type == 2) {

                    results.remove(resItem);

                    dictAdapter = new DictListAdapter(MainActivity.this,
                            (WordItem[]) (results
                                    .toArray(new WordItem[results.size()])));

                    wordListView.setAdapter(dictAdapter);

                }
            }

        }

    }

    static void requestPermission(MainActivity self, String permission, int requestCode) {
        self.requestPermission(permission, requestCode);
    }

    private void showOnlineMeaning(String wordToShow, boolean found,
            Object resultPayload, String id) {

        List webViews = findWebViewsFor(wordToShow);

        for (WebView wv : (List<WebView>) webViews) {
            if (found && resultPayload != null) {
                String content = (String) resultPayload;

                String js = String
                        .format("javascript:showOnlineDict('%s','%s','%s','meaning-%s');",
                                id + "-def", UrlEncoder.encode(content), id, id);

                wv.loadUrl(js);

            } else {
                String js = String.format("javascript:hideDictMeaning('%s');",
                        id);
                wv.loadUrl(js);
            }

        }

    }

    private void initConsent() {
        final MainActivity activity = this;
        adState.requestConsent(this, error -> activity.onAdRequestResult(error));

        if (adState.canRequestAds()) {
            startAds(2);
        }
    }

    private void saveState() {

        EventDispatcher.getDefault().unregister(this);
        handler.removeCallbacks(delayedReload);
    }

    static void showDictMeaningFor(MainActivity self, DictProvider dict, String word, boolean found, Object resultPayload, String id) {
        self.showDictMeaning2(dict, word, found, resultPayload, id);

    }

    private static void collectTextNodes(Node n, ArrayList textNodes) {
        if (n == null) {
            return;
        }
        for (Node txt : n.childNodes()) {
            if (txt != null && txt instanceof TextNode
                    && !((TextNode) txt).isBlank()) {
                textNodes.add(txt);
            } else {
                collectTextNodes(txt, textNodes);
            }
        }
    }

    private void refreshSettings() {
        try {
            AudioManager audioManager = (AudioManager) getApplicationContext()
                    .getSystemService(Context.AUDIO_SERVICE);

            audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        } catch (Exception e) {

        }

    }

    static void showOnlineMeaningFor(MainActivity self, String word, boolean found, Object resultPayload, String id) {
        self.showOnlineMeaning(word, found, resultPayload, id);

    }

    private void reloadContent() {
        if (currentWord.length() > 0) {
            if (AppState.getInstance().favorites.contains(currentWord)) {
                bookmarkButton.setImageResource(2131231012);
                if (favoriteMenuItem != null) {
                    favoriteMenuItem.setIcon(2131231012);
                }
            } else {
                bookmarkButton.setImageResource(2131231011);
                if (favoriteMenuItem != null) {
                    favoriteMenuItem.setIcon(2131231011);
                }
            }
        }

    }

    static String getAppInfo(MainActivity self) {
        return self.buildAppInfo();

    }

    private String buildAppInfo() {
        Context ctx = DictBoxApp.getInstance().getApplicationContext();

        String tt = ctx.getPackageName();
        String os_ver = Build.VERSION.RELEASE;

        String version_code = "1.0";
        try {
            PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            version_code = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String msg = "Version: " + version_code + "\n" + "AppId: " + tt + "\n"
                + "Android version: " + os_ver + "\n";
        return msg;

    }

}
