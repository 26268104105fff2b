package com.dalvifen.dictbox;

import android.app.ProgressDialog;
import android.media.SoundPool;
import android.net.Uri;
import android.os.AsyncTask;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Toast;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

import com.dalvifen.dictbox.model.AppPromo;
import ui.ActionListener;
import ui.DialogListeners;

public class MainActivity extends BaseActivity implements Runnable, View.OnClickListener, ActivityCallbacks,
        View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener, TextToSpeech.OnInitListener,
        View.OnTouchListener, RadioGroup.OnCheckedChangeListener, ui.SortDialog.DictPickListener,
        ui.ConfirmDialog.ConfirmListener, ui.ManageDictDialog.ManageDictListener,
        ui.ItemPickerDialog.ItemPickerListener, DialogListeners.DialogCallbacks,
        ui.SpeakerDialog.SearchListener, ui.ShareDialog.LangDialogListener, ActionListener.QuickDictOrderListener {
    ViewGroup barBottomTools;
    com.google.android.material.bottomsheet.a_2 bottomSheet;
    ImageButton actionButton;
    SoundPool soundPool;
    boolean isLoading;
    Date lastDoubleTapTime;
    Date lastWLinkDate;
    ProgressDialog progressDialog;
    TabLayout.g_2 homeTab;
    TabLayout.g_2 secondTab;
    EditText searchInput;
    String currentLanguage;
    DictListAdapter dictAdapter;
    ImageButton clearButton;
    Toast toast;
    WebView mainWebView;
    WebView historyWebView;
    WebView onlineWebView;
    ViewGroup webContainer;
    float screenWidth;
    float textScale;
    String meaningTemplate;
    public List results;
    boolean hasSearched;
    String currentWord;
    List activeDictionaries2;
    public boolean adsEnabled = true;

    public class PageWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (view == mainWebView) {
                if (url.equals(getMeaningUrl())) {

                    hasSearched = true;
                    renderMeaningsInWebView(activeDictionaries2, view, currentWord, true);
                } else {
                    hasSearched = false;
                }
                applyFontSize();
            } else if (view == historyWebView) {
                if (searchInput.getText() != null) {
                    String inputWord = searchInput.getText().toString();
                    List results1 = SyncManager.getInstance().findWords(inputWord);
                    renderMeaningsInWebView(results1, historyWebView, inputWord, false);
                }
                applyFontSize();
                findViewById(com.dalvifen.dictboxfa.R.id.layoutMiddleBar).invalidate();
            }
            else{
                Log.v("", "cells:" + url);
            }
        }


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.indexOf("bword://") >= 0) {
                String selectedWord = url.replace("bword://", "");
                selectedWord = Uri.decode(selectedWord);
                String[] ignoredChars = new String[]{".", ",", "?", "'", "\"", ";", ":", "!", "|", "/"};
                for (String c : ignoredChars) {
                    selectedWord = selectedWord.replace(c, "");
                }

                searchInput.setText(selectedWord);
                boolean isQuickLookUp = DictBoxApp.getPrefs().optBoolean(
                        PrefKeys.QUICK_LOOKUP, true);
                performQuickLookup(!isQuickLookUp);

                return true;
            } else if (url.contains("dbevent://")) {
                Log.d("text", "dbEVENTLOG :" + url);
                // dbevent://method&arg calls a public method of this activity taking (WebView, String)
                String callbackData = url.replace("dbevent://","");
                String[] arrPars = callbackData.split("&");
                String methodName = arrPars[0];
                String data = null;
                if (arrPars.length > 1) {
                    data = arrPars[1];
                }
                try {
                    Method method = MainActivity.class.getMethod(methodName, WebView.class, String.class);
                    method.invoke(MainActivity.this, view, data );
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            } else if (url.contains("http://") || url.contains("https://")) {
                openLinkOf(MainActivity.this, url);
                return true;
            } else {

                return super.shouldOverrideUrlLoading(view, url);
            }
        }
    }

    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(final MotionEvent event) {
            lastDoubleTapTime = new Date();
            doubleTapOnWebView(null, "");

            return true;
        }
    }

    public class DownloadTask extends AsyncTask<String, Long, File> {
        volatile String word;
        String language;
        boolean playWhenReady;
        boolean showToast;
        boolean offlineOnly;
        int streamId;
        boolean fromCache;
        String pendingMessage;
        int maxRetries;

        public DownloadTask() {
            resetDefaults();
        }

        private void resetDefaults() {
            fromCache = false;
            pendingMessage = "";
            maxRetries = 5;
        }

        public File downloadSound(String... arg0) {
            word = arg0[0];
            language = arg0[1];
            playWhenReady = Boolean.parseBoolean(arg0[2]);
            showToast = Boolean.parseBoolean(arg0[3]);
            offlineOnly = Boolean.parseBoolean(arg0[4]);

            String soundPath = getSoundPath(language);
            File folder = new File(soundPath);
            folder.mkdirs();
            File soundFile = new File(soundPath + "/" + word);

            if (!soundFile.exists() && !(offlineOnly == true)) {
                String generalSpeaker = null;
                List<String> soundUrls = new ArrayList<String>();
                try {
                    generalSpeaker = DictBoxApp.getConfigSection().getJSONObject("general-sound-url-and-langs").getString("url");
                    JSONObject soundUrlAndLangs = DictBoxApp.getPrefs().getJSONObject(PrefKeys.APP_CONFIG).getJSONObject("sound_urls_and_langs");
                    JSONArray sources = soundUrlAndLangs.getJSONArray(language);
                    for (int i = 0; i < sources.length(); i++) {
                        String s = sources.getString(i);
                        soundUrls.add(s);
                    }
                } catch (Exception ex) {
                }
                if (soundUrls.size() == 0 && generalSpeaker != null)
                    soundUrls.add(generalSpeaker.replace("__LANG__", language));

                // try each sound source in turn until one downloads
                int i = 0;
                while (i < soundUrls.size()) {
                    try {
                        String url = soundUrls.get(i).replace("__WORD__", Uri.encode(word));
                        downloadFile(new URL(url), soundFile, 5000, 5000);

                        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                                if (status != 0) {
                                    soundFile.delete();
                                }
                            }
                        });
                        soundPool.load(soundFile.getAbsolutePath(), 1);
                        break;
                    } catch (Exception ex) {
                        if (i < soundUrls.size() - 1) {
                            i++;
                        } else {
                            break;
                        }
                    }
                }
            }

            if (!soundFile.exists() && !(offlineOnly == true)) {
                try {
                    JSONObject config = DictBoxApp.getPrefs().getJSONObject(PrefKeys.APP_CONFIG);
                    JSONObject generalSpeaker = config.getJSONObject("general-sound-url-and-langs");
                    String urlStr = (String) generalSpeaker.get("url");
                    urlStr = urlStr.replace("__LANG__", language);
                    urlStr = urlStr.replace("__WORD__", Uri.encode(word));
                    URL url;
                    url = new URL(urlStr);
                    downloadFile(url, soundFile,3000,3000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            return soundFile;
        }

        @Override
        protected File doInBackground(String... params) {
            return downloadSound(params);
        }

        @Override
        public void onPostExecute(File soundFile) {
            super.onPostExecute(soundFile);
            showWordResult(MainActivity.this, maxRetries, pendingMessage, fromCache, language);
            if (language == null) {
                return;
            }
            if (soundFile.exists()) {
                if (playWhenReady){
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                            float leftVolum = 1.0f;
                            soundPool.play(DownloadTask.this.streamId, leftVolum, leftVolum, 1, 0, AppUtils.getSpeechRate());
                        }
                    });
                    this.streamId = soundPool.load(soundFile.getAbsolutePath(), 1);
                }
            } else {
                if (playWhenReady) {
                    if (AppUtils.isOnline()) {
                        speakText(word, language, showToast, maxRetries, pendingMessage, fromCache);
                    }
                }
            }

            //toast
            if (playWhenReady){
                if (showToast) {
                    Locale locale = new Locale(language);
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(MainActivity.this,
                            "Pronounced in " + locale.getDisplayName(), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            onSoundTaskStartedOf(MainActivity.this, maxRetries, pendingMessage, fromCache, language);
        }
    }

    public class AppConfigTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... arg0) {
            int ww = (int) screenWidth;
            int wh = (int) textScale;
            String formatString = "/dictboxapp/appconfig_3.json?&rmoreapps=true&rdictslangs=true" + "&swidth=%d&sheight=%d";
            String urlStr = String.format(formatString, ww, wh);
            urlStr = AppUtils.buildServerUrl(urlStr);
            Log.e("dbx", "appurl: " + urlStr);
            String content = urlStr;
            try {
                content = AppUtils.fetchContent(urlStr);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return content;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                Log.d("text", "GetAppConfigTask_xxx:" + result);
            }
            try {
                JSONObject apploc = new JSONObject(result);
                DictBoxApp.getPrefs().put(PrefKeys.APP_CONFIG, apploc);
                DictBoxApp.getPrefs().put(PrefKeys.CONFIG_ID, apploc.getString(PrefKeys.CONFIG_ID));
                if (getWordHistory().length() <= 0) {
                    try {
                        JSONArray dicts = DictBoxApp.getPrefs().getJSONObject(PrefKeys.APP_CONFIG).optJSONArray("online-dicts");
                        if (dicts != null) {
                            DictBoxApp.getPrefs().put(PrefKeys.ONLINE_DICTS, dicts);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                clearPendingFlag();
                JSONArray jarr = apploc.optJSONArray("db-more-apps");
                if (jarr != null) {
                    List<AppPromo> appPromos = new ArrayList<AppPromo>();
                    for (int i = 0; i < jarr.length(); i++) {
                        JSONObject jo = jarr.getJSONObject(i);
                        AppPromo appPromo = new AppPromo();
                        appPromo.title = jo.optString("title", "");
                        appPromo.bundleId = jo.optString("bundleid", "");
                        appPromo.iconUrl = jo.optString("icon-url", "");
                        appPromo.targetUrl = jo.optString("targeturl", "");
                        appPromos.add(appPromo);
                    }

                    if (appPromos.size() > 0) {
                        List<menu.PromoItem> promoItems = new ArrayList<menu.PromoItem>();
                        for (int i = 0; i < appPromos.size(); i++) {
                            AppPromo appPromo = appPromos.get(i);
                            if (isPackageInstalledOf(MainActivity.this, appPromo.bundleId) == false) {
                                promoItems.add(new menu.PromoItem(8, 2, appPromo.title, appPromo.iconUrl, 2131230923, appPromo.bundleId, appPromo.targetUrl));
                            }
                        }

                        updateMenu(MainActivity.this, true, promoItems);
                    }
                }

                if(DictBoxApp.getInstance().getLanguageCode().equals("en")) {
                    showDictsManagerOf(MainActivity.this);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private class TapModeWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            setAdBarVisibleOf(MainActivity.this, false);
            loadTapScriptOf(MainActivity.this);
            WebView webView = onlineWebView;
            if (webView != null) {
                webView.loadUrl("javascript:switchToTapMode();");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("dbevent://")) {
                // dbevent://method&arg calls a public method of this activity taking (WebView, String)
                String[] arrPars = url.replace("dbevent://", "").split("&");
                String methodName = arrPars[0];
                String data = null;
                if (arrPars.length > 1) {
                    data = arrPars[1];
                }
                try {
                    Method method = MainActivity.class.getMethod(methodName, WebView.class, String.class);
                    method.invoke(MainActivity.this, view, data);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }
    }


    private class TranslateTask extends AsyncTask<String, Void, SearchResultItem> {
        String encodedText;
        String targetLang;
        String sourceLang;
        String word;

        @Override
        public SearchResultItem doInBackground(String... arg0) {
            this.sourceLang = arg0[0];
            this.targetLang = arg0[1];
            this.word = arg0[2];
            this.encodedText = Uri.encode(arg0[2]);
            String urlSelected = String.format("https://clients4.google.com/translate_a/t?&client=dict-chrome-ex&sl=%s&tl=%s&tbb=1&q=%s", new Object[]{this.sourceLang, this.targetLang, this.encodedText});

            String result = AppUtils.fetchText(urlSelected, "", true);
            if (result != null && !result.equals("")) {
                String meaning = AppUtils.parseTranslation(result);
                if (meaning != null) {
                    if (meaning.length() > 0) {
                        SearchResultItem firstItem = new SearchResultItem(word, null);
                        firstItem.meaning = meaning;
                        firstItem.resolved = true;
                        firstItem.translateUrl = translateUrlOf(MainActivity.this, this.encodedText);
                        return firstItem;
                    }
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(SearchResultItem result) {
            if (result != null) {
                if (results != null && results.size() > 0) {
                    int translateItemIndex = findHistoryIndexOf(MainActivity.this);
                    if (translateItemIndex > 0) {
                        if (translateItemIndex < results.size()) {
                            SearchResultItem existingItem = (SearchResultItem) results.get(translateItemIndex);
                            if (existingItem.resolved && existingItem.type == 4) {
                                existingItem.meaning = result.meaning;
                                existingItem.word = result.word;
                                existingItem.resolved = true;
                                existingItem.translateUrl = result.translateUrl;
                                if (dictAdapter != null) {
                                    updateWordItem(MainActivity.this, translateItemIndex, result);
                                }
                            }
                        }
                    } else {
                        SearchResultItem firstItem = new SearchResultItem("", null);
                        firstItem.meaning = result.meaning;
                        firstItem.word = result.word;
                        firstItem.resolved = true;
                        firstItem.translateUrl = result.translateUrl;
                        firstItem.type = 4;

                        results = new ArrayList<SearchResultItem>();
                        results.add(0, result);
                        results.add(0, firstItem);
                        refreshDictList();
                    }
                } else {
                    SearchResultItem firstItem = new SearchResultItem("", null);
                    firstItem.meaning = result.meaning;
                    firstItem.word = result.word;
                    firstItem.resolved = true;
                    firstItem.translateUrl = result.translateUrl;
                    firstItem.type = 4;

                    results = new ArrayList<>();
                    results.add(0, result);
                    results.add(0, firstItem);

                    refreshDictList();
                }
            } else {
                showTranslation(MainActivity.this, sourceLang, targetLang, word);
            }
        }
    }

    public class SpellCheckTask extends AsyncTask<String, Void, List> {
        String word;

        @Override
        protected List doInBackground(String... arg0) {
            word = arg0[0];
            String urlStr = String.format("http://spell.wordreference.com/spell/spelljs.php?dict=en&w=%s",
                    Uri.encode(word));
            List suggestions = new ArrayList<>();
            try {
                String page = AppUtils.fetchPage(urlStr, true);
                suggestions = parseSpellSuggestions(page);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return suggestions;
        }

        @Override
        protected void onPostExecute(List suggestions) {
            super.onPostExecute(suggestions);
            showSuggestions(suggestions, word);
        }
    }

}
