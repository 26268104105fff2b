package com.dalvifen.dictbox;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.googlecode.toolkits.stardict.StarDict;
import com.dalvifen.dictbox.activity.FlashCardWordListActivity;
import com.dalvifen.dictbox.activity.OnlineImagesActivity;
import com.dalvifen.dictbox.activity.WordReminderActivity;
import com.dalvifen.dictbox.model.AppPromo;
import com.dalvifen.dictbox.model.DictItem;
import com.dalvifen.dictbox.model.DictSwitchInfo;
import com.dalvifen.dictbox.model.DownloadEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import dialogs.DialogListeners;
import dialogs.ActionListener;
import encoding.UrlEncoder;
import paths.ResourcePaths;
import store.DictStore;

public class MainActivity extends BaseActivity
		implements Runnable,
		View.OnClickListener,
		ActivityCallbacks,
		View.OnFocusChangeListener,
		View.OnKeyListener,
		AdapterView.OnItemClickListener,
		TextToSpeech.OnInitListener,
		View.OnTouchListener,
		RadioGroup.OnCheckedChangeListener,
		dialogs.SortDialog.DictPickListener,
		dialogs.ConfirmDialog.ConfirmListener,
		dialogs.ManageDictDialog.ManageDictListener,
		dialogs.ItemPickerDialog.ItemPickerListener,
		DialogListeners.DialogCallbacks, dialogs.SpeakerDialog.SearchListener, dialogs.ShareDialog.LangDialogListener, ActionListener.QuickDictOrderListener {

	ListView wordListView;
	public List results;
	DictListAdapter dictAdapter;
	Toolbar toolbar;
	boolean hasSearched;
	EditText searchInput;
	ProgressBar loadingBar;
	CheckBox checkBox;
	String currentWord;
	boolean isLoading;
	int downloadState;
	String currentLanguage;
	String meaningTemplate;
	TabLayout.Tab firstTab;
    TabLayout.Tab tabChatGpt;
	WebView historyWebView;
    WebView onlineWebView;
    WebView mainWebView;
	boolean fromSuggestion;
	ViewGroup webContainer;
	public enum ListMode {
		NORMAL, HISTORY, BOOKMARKS;
	}
	
	ProgressDialog progressDialog;
	TextView actionBarTitle;
	ImageButton bookmarkButton;



	RecyclerView recyclerView;

	TabLayout.Tab homeTab;
	DictStore dictStore;
	
    float textScale;
    
    
    // For text to speech
    TextToSpeech textToSpeech;

    List activeDictionaries = new ArrayList<>();


  	Toast toast;
	List activeDictionaries2;
	public class SpellCheckTask extends AsyncTask {
		String word;

		@Override
		protected Object doInBackground(Object[] objects) {
			List suggestions = fetchSpellSuggestions((String[]) objects);
			return suggestions;
		}


		protected List fetchSpellSuggestions(String... params) {
			// The word is kept in a field so that onPostExecute can pass it on with the
			// suggestions.
			word = params[0];
			String fmt = "http://spell.wordreference.com/spell/spelljs.php?dict=en&w=%s";
			String url = String.format(fmt, Uri.encode(word));
			List result = new ArrayList();
			try {
				String str = AppUtils.fetchText(url, true);
				result = parseSpellSuggestions(str);

			} catch (Exception e) {
				e.printStackTrace();

			}

			return result;
		}



		@Override
		protected void onPostExecute(Object suggestions) {
			showSpellSuggestions((List) suggestions);


		}

		protected void showSpellSuggestions(List suggestions) {
			// Shows the suggestions together with the word they were fetched for.
			super.onPostExecute(suggestions);
			MainActivity.this.showSuggestions(suggestions, word);

		}


	}

	List parseSpellSuggestions(String str) {
		List result = new ArrayList();
		try {
			// The service returns a JavaScript assignment; stripping its opening and the trailing
			// "';" leaves only the HTML fragment, so Jsoup sees plain anchors.
			str = str.replace("document.getElementById('spellSug').innerHTML = '", "");
			str = str.replace("';", "");

			org.jsoup.nodes.Document doc = Jsoup.parse(str);
			Elements els = doc.select("a[href]");
			for (Element e : els) {
				String w = e.text();
				if (w.length() > 0) {
					// Only suggestions starting with an ASCII letter are kept. Empty link texts
					// are skipped, and any parse failure yields an empty list rather than an
					// error.
					if ((w.charAt(0) >= 'a' && w.charAt(0) <= 'z') || (w.charAt(0) >= 'A' && w.charAt(0) <= 'Z')) {
						result.add(e.text());
					}
				}
			}
		}catch (Exception ex) {

		}
		return result;
	}


	public void displayWord(String word, boolean saveHistory) {
		if (word == null || word.trim().length() == 0)
			return;

		// Spell suggestions are fetched only for input starting with an ASCII letter, with no
		// spaces, while spell check is not switched off and the checkbox is unchecked. Multi-word
		// input or a checked box hides the suggestion list instead.
		boolean isLetterWord = false;
		if ((word.charAt(0) >= 'a' && word.charAt(0) <= 'z') ||
				(word.charAt(0) >= 'A' && word.charAt(0) <= 'Z')) {
			isLetterWord = true;
		}

		if (!DictBoxApp.getPrefs().has(PrefKeys.SPELL_CHECK_OFF) && !checkBox.isChecked() && isLetterWord) {
			if (word.contains(" ") == false) {
				AppUtils.execute(new SpellCheckTask(), new String[]{word.trim()});
			} else {
				recyclerView.setVisibility(View.GONE);
			}

		}
		if (checkBox.isChecked()) {
			recyclerView.setVisibility(View.GONE);
		}

		// Pending work is cancelled before a new lookup thread starts. The lookup always runs off
		// the UI thread.
		SyncManager.getInstance().cancelPending();
		Thread t = new Thread(new LookupRunnable(MainActivity.this, word));
		t.setPriority(Thread.MAX_PRIORITY);
		t.start();

	}


	public String getImageAppId() {
		return "xbean.image.picture.translate.ocr";
	}


	void openWordReminder() {
		startActivity(new Intent(this, WordReminderActivity.class));
	}


	@Override
	public void reloadMeaningPage()
	{


		openOnlineLookup(mainWebView);


	}


	boolean speakText(String text, String loc, boolean showError,
					  int state, String pendingMessage, boolean playWhenReady) {

		boolean didRun = false;
		if (textToSpeech != null) {
			// "en" gives Locale("en") and "en-US" gives Locale("en", "US"). A longer tag with no
			// hyphen, such as "eng", stays a language-only locale.
			Locale locale = new Locale(loc);
			if(loc.length() > 2){
				String[] parts = loc.split("-");
				if(parts.length >= 2){
					String l = parts[0];
					String c = parts[1];
					locale = new Locale(l, c);
				}
			}
			// If setLanguage throws, -1 remains, so the call counts as failed. Negative results
			// from setLanguage mean missing data or an unsupported language.
			int result = -1;
			try {
				result = textToSpeech.setLanguage(locale);
			} catch(Exception e){
				e.printStackTrace();
			}

			try {
				Voice voice = textToSpeech.getVoice();
				if (!(voice == null)) {
					Set<String> features = voice.getFeatures();
					if (!(features == null)) {
						// the voice data is not downloaded yet
						if (features.contains("notInstalled")) {
							// A voice whose data is not downloaded fails quietly, and no toast is
							// shown.
							return false;
						}
					}
				}
			} catch(Exception e){
				e.printStackTrace();
			}


			String msg = "code: ";
			if (result >= 0) {
				try {
					textToSpeech.setSpeechRate(AppUtils.getSpeechRate());
					// QUEUE_FLUSH drops whatever is being spoken, so only the latest text plays.
					int speakResult = textToSpeech.speak(text,
							TextToSpeech.QUEUE_FLUSH, null, null);
					msg = msg + speakResult;
					Log.v("", msg);
					didRun = true;

				} catch (Exception ex) {
					Log.v("", "err");
				}

			} else if (showError) {

				// The hint to install offline TTS appears only when the Google TTS engine is
				// absent.
				if (DictBoxApp.isPackageInstalled("com.google.android.tts", MainActivity.this)) {
					// The previous toast is cancelled so repeated failures replace the message
					// instead of queueing it.
					if(toast != null){
						toast.cancel();
					}
					toast = Toast.makeText( MainActivity.this,
							"Voice is not available", Toast.LENGTH_LONG);
					toast.show();
				} else {

					if(toast != null){
						toast.cancel();
					}
					toast = Toast.makeText( MainActivity.this,
							"Voice is not available. Please go to More Settings/Install TTS to play offline sound",
							Toast.LENGTH_LONG);
					toast.show();


				}

			}


		}

		return didRun;
	}
	
	void refreshViews(){
		updateActionBar();
	}
	
	
	// Offers the promoted apps that are not installed yet in the navigation menu
	void enableTranslations()
	{
		try{

			// With no "db-more-apps" section, the menu is built without promotions. If every
			// listed app is installed, it is built with the flag on but an empty list. Any
			// exception leaves the menu unbuilt.
			JSONArray array =  DictBoxApp.getConfigSection().optJSONArray("db-more-apps");
			if(array != null){
				List<AppPromo> adViews = new ArrayList<AppPromo>();			
				for (int i = 0; i < array.length(); ++i) {
					JSONObject obj = array.getJSONObject(i);
					AppPromo fmaAdView = new AppPromo();
					String title = obj.optString("title", "");
					fmaAdView.title = title;
					fmaAdView.bundleId = obj.optString("bundleid", "");
					
					fmaAdView.iconUrl = obj.optString("icon-url", "");
					fmaAdView.targetUrl = obj.optString("targeturl", "");
					adViews.add(fmaAdView);
				}
				
				
				if(adViews.size()>0){
					List<navmenu.Item> menuModelList = new ArrayList<>();

					for(int i=0;i<adViews.size();i++){
						AppPromo app = adViews.get(i);
						boolean isAppInstalled = isPackageInstalled(app.bundleId);
						if (isAppInstalled == false) {
							navmenu.Item menuItem = new navmenu.Item(8, 2, app.title,  app.iconUrl, 2131230923, app.bundleId, app.targetUrl);
							menuModelList.add(menuItem);
						}
					}
					
					buildNavigationMenu(true, menuModelList);
				}
				else{
					List<navmenu.Item> menuModelList2 = new ArrayList<>();
					buildNavigationMenu(false, menuModelList2);
				}
				
			}
			else{
				List<navmenu.Item> menuModelList2 = new ArrayList<>();
				buildNavigationMenu(false, menuModelList2);
			}

		

		
		}catch(Exception e){}
	}
	



	

		
	
	void openSearchHistory(){
		FragmentManager fm = getSupportFragmentManager();
		dialogs.ShareDialog dialog = new dialogs.ShareDialog();
		dialog.setListener(this);
		dialog.show(fm,"VoiceLangDialog");
	}


	void enableManager() {
		DictBoxApp.getInstance().getManager().setEnabled(true);
	}

  	
  	/**
  	 * Concatenates one templated block per entry. Entries whose G() is true are written hidden;
  	 * their lookup callback later shows or hides the block by id.
  	 */
  	public String buildMeaningHtml(List entries, String word, WebView webView){
  		String html = "";
  		for(int i=0;i<entries.size();i++){
  			MeaningEntry entry  = (MeaningEntry)entries.get(i);
  			Log.v("XDB", "strid: "+entry.dict.k());
			org.jsoup.nodes.Document doc = Jsoup.parse(entry.getHtml());
			String url="";
			Elements imgEls = doc.select("img");
			for(Element imgEl : imgEls){
				//find image that has "db" class, and do not remove them
				if(entry.dict.p == false){
					if(imgEl.attr("class") != null && imgEl.attr("class").indexOf("db") == 0){
						//skip this image

					}
					else{
						imgEl.remove();
					}
				}
				else{
					String src = imgEl.attr("src");
					if(src != null){
						url = ResourcePaths.getDictPath(entry.dict.g) +"res/"+ src;
						imgEl.attr("src", url);
					}
				}
			}
			// For "shabdkosh", bold, link and line-break elements are stripped, and afterwards
			// every " by " is deleted from the body HTML.
			if(entry.dict.k().equals("shabdkosh")){
				Elements boldelms = doc.select("b");
				for(org.jsoup.nodes.Element el : boldelms){
					el.remove();
				}
				
				boldelms = doc.select("a");
				for(org.jsoup.nodes.Element el : boldelms){
					el.remove();
				}
				
				boldelms = doc.select("br");
				for(org.jsoup.nodes.Element el : boldelms){
					el.remove();
				}
			}
			
			
			String str1 = doc.body().html();
			if(entry.dict.k().equals("shabdkosh")){
				str1 = str1.replace(" by ", "");
			}
			
			String temp = meaningTemplate.replace("__DICT_ID__", entry.dict.k());
			if(entry.dict.G() == true)
				temp = temp.replace("__DISPLAY__","display:none;");
			else
				temp = temp.replace("__DISPLAY__","display:block;");
			

			
			String str2 = temp.replace("__DICT_NAME__", entry.dict.j());
			str2 = str2.replace("__DICT_WORD__", entry.word);
			str2 = str2.replace("__DICT_MEANING__", str1);
			
			
			
			if(entry.dict.G() == false){
				boolean hasSep = true;

				// Thai and Japanese text is not separated by spaces
				if (entry.dict.m != null && entry.dict.n != null) {
					if (entry.dict.m.equals("th") || entry.dict.m.equals("ja")){
						hasSep = false;
					}
					else if (entry.dict.n.equals("th") || entry.dict.n.equals("ja")){
						hasSep = false;
					}
				}

				String str3 = wrapWordsInHtml(str2, !hasSep);
				// A null or empty wrap result keeps the unwrapped block.
				if(str3 != null  && str3.length() > 0){
					str2 = str3;
				}
				
			}
			html += str2;

			
			// Only lookups shown in the main view are tracked as active dictionaries and counted
			// on the badge.
			if(entry.dict.G() == true){
				if(webView == mainWebView){
					addActiveDictionary(entry.dict);
				}


				((DictProvider)entry.dict).lookup(word, new DictProvider.ResultCallback() {

					@Override
					public void onResult(DictProvider dictProvider, String lookupWord, final Object result, boolean  success) {

						// An entry is removed only if the user has not moved to another word
						// meanwhile, so a late reply cannot clear the current word's entry.
						if(webView == mainWebView && word.equals(currentWord)){
							removeDictionary(dictProvider);
						}

						if (dictProvider == SyncManager.getInstance().dictionaryController) {
							String imageFile = (String)result;

							// Picture results are sent to every view showing lookupWord. A null
							// file hides the "wikipic" block. Any file other than "abc" is loaded
							// as a file URL, while "abc" only reveals the block.
							for (WebView wv : (List<WebView>) findWebViewsFor(lookupWord)) {
								if (imageFile != null) {
									String script = String.format("javascript:showDictMeaning('%s');", "wikipic");

									wv.loadUrl(script);
									if (!imageFile.equals("abc")) {
										script = String.format("javascript:updatePicDictWithURL('file:///%s');", UrlEncoder.encode(imageFile));
										wv.loadUrl(script);
									}
								}
								else {
									String script = String.format("javascript:hideDictMeaning('%s');", "wikipic");
									wv.loadUrl(script);
									activeDictionaries2.remove(entry);
								}
							}

						}
						else if (dictProvider == SyncManager.getInstance().urbanProvider) {
							// Urban results go to the views for the outer word. A failed or null
							// result hides the block.
							for (WebView wv : (List<WebView>) findWebViewsFor(word)) {
								if (success == true && result != null) {
									String script = String.format("javascript:showOnlineDict('%s','%s','%s','%s');", "urbandict-def",
											UrlEncoder.encode((String) result), "urbandict", "meaning-" + "urbandict");
									wv.loadUrl(script);
								}
								else {
									String script = String.format("javascript:hideDictMeaning('%s');", "urbandict");
									wv.loadUrl(script);
								}
							}
						}
						else if (dictProvider != null && dictProvider == SyncManager.getInstance().onlineProvider) {
							showOnlineMeaningFor(MainActivity.this, word, success, result, SyncManager.getInstance().onlineProvider.k());
						}
						else if (dictProvider != null && dictProvider instanceof DictGroup) {
							showDictMeaningFor(MainActivity.this, dictProvider, word, success, result, dictProvider.k());
						}

					}

					@Override
					public void onError(DictProvider dictProvider, String lookupWord) {

					}
				});
			}
  		}
  		return html;
  	}


	void removeDictionary(StarDict dict) {
		activeDictionaries.remove(dict);
		updateBadgeVisibility();
	}
  	
  
  	

  	public String getTranslatezAppId()
  	{
  		return "evolly.app.translatez";
  	}

	

	@Override
	public void onLanguageSwitched(String currentLanguage) {


		DictSwitchInfo switchInfo = new DictSwitchInfo(currentLanguage);
        CharSequence text = "Switched to " + switchInfo.name;
        int duration = Toast.LENGTH_SHORT;

        Toast toast = Toast.makeText(this, text, duration);

        toast.show();
        DictBoxApp.putPref(PrefKeys.LANGUAGE, currentLanguage);

		DictBoxApp.savePrefs();
	}




	public String getTranslatorAppId()
  	{
  		return "com.dalvifen.translator";
  	}


	@Override
	public void onWordListUpdated(DictItem dictItem, String titleName) {




	}


	@Override
	public void jumpToDictionary (final String wordID) {
		if(firstTab != null) firstTab.select();
		// The id is URL-encoded before it goes into the JavaScript string literal, so quotes in it
		// cannot end the literal early. The first tab is selected first so the scripts act on the
		// visible page.
		String script = String.format("javascript:jumpToSelectDict('%s');", UrlEncoder.encode(wordID));
		mainWebView.loadUrl(script);
		script = String.format("javascript:showDictionaryMeaningWithId('%s');", UrlEncoder.encode(wordID));
		mainWebView.loadUrl(script);
	}


	public void loadPictureForWord(String word, final boolean showPicTab){

		final DictionaryController controller = SyncManager.getInstance().dictionaryController;
		controller.lookup(word, new DictProvider.ResultCallback() {
            @Override
            public void onResult(DictProvider dictProvider, String word, Object result, boolean success) {
								String imageFile = (String)result;
								if (imageFile != null) {
									if(showPicTab == true){
										// The tab URL is built from currentWord, not from the word
										// passed in.
										mainWebView.evaluateJavascript(String.format("showPicTab('%s');", UrlEncoder.encode(controller.getImageUrl(currentWord))), new ValueCallback<String>() {

											@Override
											public void onReceiveValue(String s) {
											}

										});
									}
									if (!imageFile.equals("abc")) {
										String script = String.format("javascript:updatePicDictWithURL('file:///%s');", UrlEncoder.encode(imageFile));
										mainWebView.loadUrl(script);
									}
								}
								else {
									String script = String.format("javascript:hideDictMeaning('%s');", "wikipic");
									mainWebView.loadUrl(script);
								}

						}

            @Override
            public void onError(DictProvider dictProvider, String word) {

            }
        });
	}


	@Override
	public void onPhraseSelected(String itemId) {
	}
	

	public String getWordListText(){
		StringBuilder text = new StringBuilder();
		// Returns one line per list item, each ending in a newline. An empty list gives "".
		for(int i=0;i<wordListView.getAdapter().getCount(); i++){
			WordItem item = (WordItem)wordListView.getAdapter().getItem(i);	
			text.append(item.getText()+"\n");
		}
		
		return text.toString();
	}


	

	
	/**
	 * When soundFile is not given, it is looked up from the word. soundFile2 is the string flag
	 * "true" only when a file exists and downloading is allowed.
	 */
	void handleDownloadState(final String word, String soundFile, boolean downloadIfNeeded, final boolean speakOnSuccess, final int state, JSONObject data){

		String falseStr="false";
		if(soundFile == null){
			soundFile = SyncManager.getInstance().getSoundFile(word);
		}		
		String soundFile2;
		if(soundFile==null || downloadIfNeeded==false){

			soundFile2 = falseStr;
		}else{
			soundFile2 = "true";
		}
		boolean isSoundEnabled = AppUtils.isSoundEnabled();
		boolean isOnline = false;
		try {
			Context context = DictBoxApp.getInstance().getApplicationContext();
			isOnline = AppUtils.isNetworkAvailable(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Online with sound enabled, the file is queued and the final enqueue flag is true. States
		// 3, 4 and 7 read from data, so data must not be null for them. Unlisted states fall back
		// to a DownloadTask.
		if (soundFile != null) {
			// download definition
			if (isSoundEnabled == true && isOnline == true) {

				if (state == 1 || state == 2 || state == 6) {
					updateSoundState(state, "", false, "");
					DownloadEvent dlevent = new DownloadEvent("STOP_DOWNLOAD_ANIMATION",
						state, "", false, word, soundFile, true);
					FileUtils.getInstance().enqueue(word, soundFile, soundFile2, speakOnSuccess, dlevent, true);
				}
				else if(state == 3){
					String pendingMessage = data.optString(PrefKeys.PENDING_MESSAGE,"");
					updateSoundState(state, pendingMessage, false, "");
					DownloadEvent dlevent = new DownloadEvent("STOP_DOWNLOAD_ANIMATION",
						state, pendingMessage, false, word, soundFile, true);
					FileUtils.getInstance().enqueue(word, soundFile, soundFile2, speakOnSuccess, dlevent, true);
				}
				else if (state == 4 || state == 7) {
					boolean playWhenReady = data.optBoolean(PrefKeys.PLAY_WHEN_READY, false);
					// State 7 queues the download without updating the sound state.
					if(state != 7)
						updateSoundState(state, "", playWhenReady, soundFile);
					DownloadEvent dlevent = new DownloadEvent("STOP_DOWNLOAD_ANIMATION",
						state, "", playWhenReady, word, soundFile, true);
					FileUtils.getInstance().enqueue(word, soundFile, soundFile2, speakOnSuccess, dlevent, true);
				}
				else{
					AppUtils.execute(new DownloadTask(), new String[]{word, soundFile, soundFile2, speakOnSuccess ? "true" : "false", "false"});
				}
				
			} else if (downloadIfNeeded) {

				String pendingMessage =  "";
				boolean playWhenReady = false;
				if(data != null) {
					pendingMessage = data.optString(PrefKeys.PENDING_MESSAGE, "");
					playWhenReady = data.optBoolean(PrefKeys.PLAY_WHEN_READY, false);
				}

				boolean toSpeak = speakText(word, soundFile, speakOnSuccess, state, pendingMessage, playWhenReady);
				if(toSpeak == false) {
					if (state == 1 || state == 2 || state == 6) {
						updateSoundState(state, "", false, "");
						DownloadEvent dlevent = new DownloadEvent("STOP_DOWNLOAD_ANIMATION",
								state, "", false, word, soundFile, false);
						FileUtils.getInstance().enqueue(word, soundFile, soundFile2, speakOnSuccess, dlevent, false);
					}
					else if(state == 3){
						String stateMessage = data.optString(PrefKeys.PENDING_MESSAGE,"");
						updateSoundState(state, stateMessage, false, "");
						DownloadEvent dlevent = new DownloadEvent("STOP_DOWNLOAD_ANIMATION",
								state, stateMessage, false, word, soundFile, false);
						FileUtils.getInstance().enqueue(word, soundFile, soundFile2, speakOnSuccess, dlevent, false);
					}
					else if (state == 4 || state == 7) {
						boolean playWhenDownloaded = data.optBoolean(PrefKeys.PLAY_WHEN_READY, false);
						if(state != 7)
							updateSoundState(state, "", playWhenDownloaded, soundFile);
						DownloadEvent dlevent = new DownloadEvent("STOP_DOWNLOAD_ANIMATION",
								state, "", playWhenDownloaded, word, soundFile, false);
						FileUtils.getInstance().enqueue(word, soundFile, soundFile2, speakOnSuccess, dlevent, false);
					}
					else{
						AppUtils.execute(new DownloadTask(), new String[]{word, soundFile, soundFile2, speakOnSuccess ? "true" : "false", "false"});
					}

				}
				else if(state == 6) {
					if (dictAdapter != null) {
						synchronized (dictAdapter) {
							for (int i = 0; i < dictAdapter.getCount(); i++) {
								SearchResultItem resultItem = (SearchResultItem) dictAdapter.getItem(i);
								resultItem.loading = false;
							}
						}
						dictAdapter.notifyDataSetChanged();
					}
				}
			}
		} else {
			if(state == 6){
				if (dictAdapter != null) {
					synchronized (dictAdapter) {
						for (int i = 0; i < dictAdapter.getCount(); i++) {
							SearchResultItem resultItem = (SearchResultItem) dictAdapter.getItem(i);
							resultItem.loading = false;
						}
					}
					dictAdapter.notifyDataSetChanged();
				}
			}
		}
		
	}
    

	public void refreshDictList(){
		// results must hold only WordItem objects, or toArray throws ArrayStoreException.
		dictAdapter = new DictListAdapter(this, (WordItem[]) results.toArray(new WordItem[0]));
		setAdapterForMode(dictAdapter, ListMode.NORMAL);
	}


	@Override
	public void onDictUpdated(DictItem item) {
		Intent intent = new Intent(this,FlashCardWordListActivity.class);
        Bundle b = new Bundle();
        b.putInt("SCROLLTOPOSITION", -1);
	    b.putString("wordlist", item.listName);
	    b.putInt("wordlist_type", item.listType);
	    intent.putExtras(b);
	    startActivity(intent);
	}
	


	@Override
	public void onDataReset() {
		// Data is saved before the reset so current state is written out first.
		SyncManager.getInstance().save();
		SyncManager.getInstance().reset();
		DictBoxApp.savePrefs();
		
		DictBoxApp.getInstance().dictFetchTask = null;
		
		showIntroCards();
		showDictsManagerIfNeeded();

		// Dismissing the dialog may throw. The exception is logged, and consent still runs.
		try {

			if (progressDialog != null){
				progressDialog.dismiss();
			}
		}
		catch (Exception ex){
			ex.printStackTrace();
		}
		initConsent();
	}
	

	
	void clearRecentWords(){
		// A fresh list replaces the old one rather than clearing it, and the badge is refreshed to
		// match.
		activeDictionaries = new ArrayList<StarDict>();
		updateBadgeVisibility();
	}


	public void changePictureImage(WebView processingWebView, String data) {
		Intent intent = new Intent(this, OnlineImagesActivity.class);
		Bundle b = new Bundle();
		// The history view takes its word from the search box. Other views use currentWord, and
		// the extra is omitted when that is null. The result comes back with request code 5.
		if(processingWebView == historyWebView){
			b.putString("word", searchInput.getText().toString().trim());
		}
		else {
			if (currentWord != null) {
				b.putString("word", currentWord);
			}
		}
		intent.putExtras(b);
		startActivityForResult(intent, 5);
	}


	public void clearButtonClicked(View view) {
		focusSearchBox();
		DictBoxApp.logSelectContent("home_buttons", "id_button_clear", "");
	}


	@Override
	public void onExtractStarted() {
		progressDialog = ProgressDialog.show(this, getString(com.dalvifen.dictboxfa.R.string.text_extracting),
				getString(com.dalvifen.dictboxfa.R.string.text_extract_first_time));
	}

}
