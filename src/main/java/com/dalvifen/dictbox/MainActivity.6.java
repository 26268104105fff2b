package com.dalvifen.dictbox;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.dalvifen.dictbox.activity.WordListOrderActivity;
import com.dalvifen.dictbox.model.MenuAction;
import com.dalvifen.dictbox.model.MessageEvent;
import com.dalvifen.dictboxfa.R;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

import bus.MessageBus;
import dialogs.ActionListener;
import dialogs.DialogListeners;
import services.DictsService;
import textutil.UrlEncoder;
import ui.WordsAdapter;

/**
 * Main screen. It implements the view, dialog and TTS callbacks so they all report back here.
 */
public class MainActivity extends BaseActivity
		implements
		Runnable, View.OnClickListener,
		ActivityCallbacks,
		View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener,
		TextToSpeech.OnInitListener, View.OnTouchListener,
		RadioGroup.OnCheckedChangeListener, dialogs.SortDialog.DictPickListener,
		dialogs.ConfirmDialog.ConfirmListener, dialogs.ManageDictDialog.ManageDictListener,
		dialogs.ItemPickerDialog.ItemPickerListener, DialogListeners.DialogCallbacks,
		dialogs.SearchDialog.SearchListener, dialogs.LanguageDialog.LangDialogListener,
		ActionListener.OnActionListener {


	public enum ListMode {
		NORMAL, HISTORY, BOOKMARKS
	}
	private int currentTabIndex = 0;

	com.google.android.material.bottomsheet.a_2 bottomSheetDialog;
	boolean isInitialized;
	TabLayout tabLayout;
	TabLayout.Tab firstTab;
	TabLayout.Tab homeTab;
	TabLayout.Tab tabSynonyms;
	TabLayout.Tab tabHistory;
	TabLayout.Tab tabRelated;
	TabLayout.Tab tabChatGpt;
	ViewGroup listViewContainer;
	ViewGroup containerView;
	EditText searchInput;
	DictListAdapter dictAdapter;
	ImageButton actionButton;
	Toolbar toolbar;
	TextToSpeech textToSpeech;
	Toast toast;
	WebView mainWebView;
	EditText searchBox;
	WebView historyWebView;
	ViewGroup topContainer;
	WebView onlineWebView;
	ViewGroup webContainer;
	RecyclerView recyclerView;
	WordsAdapter wordsAdapter;
	float touchY;
	public List suggestions;
	boolean started;
	boolean needsRefresh;
	String currentWord;
	View bottomArea;
	public boolean isFirstLoad = true;
	boolean clipboardChecked = false;

	List activeDictionaries = new ArrayList<>();
	List activeDictionaries2;
	List itemList;
	List hiddenDicts;

	/**
	 * Loaded lazily from the "hidden-dicts" pref. Any failure, such as a missing key or bad JSON,
	 * yields an empty list. The list is then cached, and saveHiddenDicts persists this same
	 * instance.
	 */
	public List getHiddenDicts() {
		if (hiddenDicts==null) {
			try {
				hiddenDicts = AppUtils.jsonArrayToList(DictBoxApp.getPrefs().getJSONArray("hidden-dicts"));
			}
			catch (Exception ex) {
				hiddenDicts = new ArrayList();
			}
		}
		return hiddenDicts;
	}
	/**
	 * When turning off, the result list is hidden only while a word is set; otherwise its
	 * visibility is left as is.
	 */
	public void updateResultVisibility(boolean isOn, boolean isNormal, boolean needReloadData)
	{
		if (isOn)
		{
			listViewContainer.setVisibility(View.VISIBLE);
			if (tabLayout != null) tabLayout.setVisibility(View.GONE);


		}
		else
		{
			if (currentWord!=null && currentWord!="")
			{
				listViewContainer.setVisibility(View.GONE);
			}
		}
		if (needReloadData) {
			setAdapterForMode(getAdapter(), ListMode.NORMAL);
		}



	}
	/**
	 * The dialog lists only visible dictionaries. A failure to show it is printed and ignored, and
	 * the event is logged either way.
	 */
	public void doubleTapOnWebView(WebView view, String callbackJS) {

		if (activeDictionaries2 != null && activeDictionaries2.size() >= 0) {
			FragmentManager manager = getSupportFragmentManager();
			dialogs.SortDialog sortDialog = new dialogs.SortDialog();
			sortDialog.setDicts(getVisibleDicts());
			DictBoxApp.isPremiumUser();
			sortDialog.setListener(this);

			try {
				sortDialog.show(manager, "QuickNavigationDialog");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			DictBoxApp.logEvent("quick_jump_action", 1.0);
		}
	}

	int currentIndex;
	int selectedTab = 0;
	int previousTab = 0;
	boolean tabReselecting = false;

	public String getMeaningUrl() {

		if (isNightMode()) {

			return "file:///android_asset/js/meaning_night.html";

		}
		else {
			return "file:///android_asset/js/meaning.html";
		}
	}


	/**
	 * Posts DICTS_CHANGED after saving so subscribers reload. Failures are logged and otherwise
	 * ignored.
	 */
	public void saveHiddenDicts() {
		try {

			DictBoxApp.getPrefs().put("hidden-dicts", new JSONArray(
					getHiddenDicts()));
			DictBoxApp.savePrefs();
			MessageEvent event = new MessageEvent(PrefKeys.DICTS_CHANGED);
			MessageBus.getDefault().post(event);
		} catch (Exception ex) {
			Log.e("", "err");
		}
	}



	/**
	 * The tab listener is attached only on the first call, while tabLayout is null. Later calls
	 * only rebuild the tabs, and only when a word is set and no dictionary fetch is running.
	 */
	void initSpeechEngine() {


		if (tabLayout==null){

			tabLayout = findViewById(R.id.tablayout_dictionaries);
			selectedTab = 0;
			previousTab = 0;
			tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
				@Override
				public void onTabUnselected(TabLayout.Tab tab)
				{
					Log.v("","");

				}

				@Override
				public void onTabSelected(TabLayout.Tab tab)
				{
					// Positions are recorded before the word check, so they stay in step even when
					// no word is shown.
					previousTab = selectedTab;
					selectedTab = tabLayout.getSelectedTabPosition();

					// Tab switches have no effect until a word is displayed.
					if (currentWord != null)
					{
						// The bar is hidden for local tabs; the Online branch below turns it back
						// on.
						applyBarVisibilityOf(MainActivity.this, false);
						if (tab == firstTab) {
							Log.d("text", "Tab_all_click");
							mainWebView.loadUrl(
									"javascript:showFirstAllTab(null);");
							DictBoxApp.logEvent("tab_all", 1.0);
						}
						else if (tab == tabChatGpt) {
							DictBoxApp.logEvent("tab_chatgpt", 1.0);
							String textToLoad = String.format("javascript:showOtherTab('%s')", UrlEncoder.encode("Dich boi chat GPT"));
							mainWebView.loadUrl(textToLoad);
						}
						else if (tab == homeTab) {
							DictBoxApp.logEvent("tab_def", 1.0);
							String content = SyncManager
									.getDefinitionDict().getContent(currentWord);
							String textToLoad = "";
							// With no content for this word, the web view keeps the previous tab's
							// content.
							if (content != null) {

								textToLoad = String.format("javascript:showOtherTab('%s')",
										UrlEncoder.encode(content));
								mainWebView.loadUrl(textToLoad);
							}
						}
						else if (tab == tabSynonyms) {
							DictBoxApp.logEvent("tab_syn", 1.0);
							String content = SyncManager
									.getDefinitionDict().getSynonyms(currentWord);
							String textToLoad = "";
							if (content != null) {
								textToLoad = String.format(
										"javascript:showOtherTab('%s')",
										UrlEncoder.encode(content));
								mainWebView.loadUrl(textToLoad);
							}
						}
						else if (tab == tabRelated) {
							DictBoxApp.logEvent("tab_related", 1.0);
							String content = SyncManager
									.getRelatedDict().getContent(currentWord);
							String textToLoad = "";
							if (content != null) {
								textToLoad = String.format(
										"javascript:showOtherTab('%s')",
										UrlEncoder.encode(content));
								mainWebView.loadUrl(textToLoad);

							}
						}
						else if (tab == tabHistory)

						{
							DictBoxApp.logEvent("tab_pic", 1.0);
							String textToLoad = String.format("javascript:showPicTab('%s')",
									UrlEncoder.encode(SyncManager.getInstance().getPictureStore().getPicturePath(currentWord)));
							// evaluateJavascript is used so the picture loads only after
							// showPicTab has run.
							mainWebView.evaluateJavascript(textToLoad, new ValueCallback<String>() {
								@Override
								public void onReceiveValue(String s) {
									loadPictureForWord(currentWord, true);
								}
							});



						}
						// Checked separately from the chain above. Online tabs are created per
						// dictionary with this tag, and their label is used to build the URL.
						if (tab.getTag() != null && tab.getTag().equals("Online")) {
							DictBoxApp.logEvent("dt_online_dict", 1.0);
							applyBarVisibilityOf(MainActivity.this, true);
							setAdBarVisibleOf(MainActivity.this, true);
							String url = MainActivity.meaningOf(MainActivity.this, tab.getText().toString());
							if(tab.getText() != null) DictBoxApp.logEvent("dt_" + tab.getText().toString(), 1.0);
							isOnlineMode = true;
							onlineWebView.loadUrl(url);
						}

						tabReselecting = false;
					}
				}

				@Override

				public void onTabReselected(TabLayout.Tab tab)
				{
					Log.v("","");
				}

			});

		}


		// Rebuild the tabs for the current word unless a dictionary fetch is running
		if (currentWord != null && DictBoxApp.getInstance().dictFetchTask == null) {
			// Tabs are rebuilt from scratch. Fields like homeTab are not cleared, so they may
			// still point at a removed tab, and the identity checks in the listener then never
			// match it.
			tabLayout.removeAllTabs();
			setWebViewMode(false);
			// The new word starts on the local tabs, so the online view is detached and the ad bar
			// hidden.
			if (onlineWebView!=null) {
				webContainer.removeView(onlineWebView);
				setAdBarVisible(false);
			}


			// "All" is always added first, so it sits at position 0.
			firstTab = tabLayout.newTab();
			firstTab.setText(this.getString(R.string.tab_all));
			tabLayout.addTab(firstTab);

			if (SyncManager.getDefinitionDict() != null) {
				String temp = SyncManager.getDefinitionDict()
						.getContent(currentWord);
				String synonyms = SyncManager.getDefinitionDict().getSynonyms(currentWord);
				String related = null;
				if (SyncManager.getRelatedDict() != null) {
					related = SyncManager.getRelatedDict()
							.getContent(currentWord);
				}

				// Definition, synonym and related tabs appear only when their content is
				// non-empty, always in this order.
				if (temp != null && temp.length() > 0) {
					homeTab = tabLayout.newTab();
					homeTab.setText(this.getString(R.string.tab_def));
					tabLayout.addTab(homeTab);
				}
				if (synonyms != null && synonyms.length() > 0) {
					tabSynonyms = tabLayout.newTab();
					tabSynonyms.setText(this.getString(R.string.tab_syn));
					tabLayout.addTab(tabSynonyms);
				}
				if (SyncManager.getRelatedDict() != null) {
					if (related != null && related.length() > 0) {
						tabRelated = tabLayout.newTab();
						tabRelated.setText(this.getString(R.string.tab_related));
						tabLayout.addTab(tabRelated);
					}
				}
			}



itemList = buildWordLists();
			if (itemList.size() > 0) {
				for (int i = 0; i < itemList.size(); i++) {
					DictInfo info = (DictInfo) itemList.get(i);
					// This dictionary is skipped by a case-insensitive name match.
					if (!info.name.toLowerCase().equals("wordref ar"))
					{
						TabLayout.Tab tab = tabLayout.newTab()
								.setText(info.name)
								.setTag("Online");
						tabLayout.addTab(tab);
					}

				}
			}



		}
		// When no rebuild happened above, the tab count from the last rebuild decides visibility.
		if (tabLayout.getTabCount() >= 1) {
			tabLayout.setVisibility(View.VISIBLE);
		}
		else {
			tabLayout.setVisibility(View.GONE);
		}
		tabLayout.scrollTo(0, 0);
	}

	@Override
	public void refreshResults() {
		refreshViews();
	}

	@Override
	public void onWordSearched(String word, String categoryId) {
		performLookup(false, false, true, false);
	}

	public JSONArray getWordHistory() {
		try {
			return DictBoxApp.getPrefs().getJSONArray(
					PrefKeys.WORD_HISTORY);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return new JSONArray();
	}

	public void emptyAction() {

	}
	@Override
	public void onMenuAction(MenuAction item) {
		switch (item.type){
			case 1:
				if (AppState.getInstance().starredList.contains(currentWord)) {
					AppState.getInstance().starredList.remove(currentWord);
					AppState.getInstance().starredList.save(true);
					reloadContent();
					DictBoxApp.logEvent("remove_a_starred_word", 1.0);
				} else {
					// A meaning already in history is copied with the new entry; otherwise only
					// the word is stored.
					SavedWord word = AppState.getInstance().historyList
							.findWord(currentWord);
					if(word!=null && word.getMeaning().length()>0){
						AppState.getInstance().starredList.addEntry(currentWord, word.meaning,
								"", "", "", true, false);
						AppState.getInstance().starredList.save(true);
					}
					else{
						AppState.getInstance().starredList.addWord(currentWord);
						AppState.getInstance().starredList.save(true);
					}

					reloadContent();
					DictBoxApp.logEvent("star_a_word", 1.0);
					// This fires exactly when an add brings the list to two words.
					if (AppState.getInstance().starredList.words.size()==2)
					{
						DictBoxApp.logEvent("star_the_second_word", 1.0);
					}
				}
				break;
			case 2:
				// The list is looked up by item.key, toggled, and stored back under the same key.
				UserSettings us = AppState.getInstance().getWordList(item.key);
				if (us.contains(currentWord)){
					us.remove(currentWord);
					us.save(true);
					Toast.makeText(this,"Removed From "+item.title, Toast.LENGTH_SHORT).show();
				}
				else {
					us.addWord(currentWord);
					us.save(true);
					Toast.makeText(this,"Added To "+item.title, Toast.LENGTH_SHORT).show();
				}
				AppState.getInstance().putWordList(item.key, us);
				break;
			case 3:
				Intent orderDictsIntent = new Intent(
						this,
						WordListOrderActivity.class);
				startActivity(orderDictsIntent);
				break;
			case 7:
				try {
					DictBoxApp.getPrefs().put(PrefKeys.DEFAULT_DICT, item.key);
					DictBoxApp.savePrefs();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reloaded after saving so the service uses the new default.
				DictsService.getInstance().reload(true);
				break;
			case 6:
				FragmentManager manager = getSupportFragmentManager();
				dialogs.ManageDictDialog noteDialog = new dialogs.ManageDictDialog();
				noteDialog.setListener(this);
				noteDialog.setWord(currentWord);
				noteDialog.setCallback(this);
				noteDialog.setEditable(true);
				noteDialog.show(manager, "NotesDialog");
				break;
			case 8:
				if (AppState.getInstance().learnedList.contains(currentWord)) {
					AppState.getInstance().learnedList.remove(currentWord);
					AppState.getInstance().learnedList.save(true);
				} else {
					SavedWord word = AppState.getInstance().historyList
							.findWord(currentWord);
					if(word!=null && word.getMeaning().length()>0){
						AppState.getInstance().learnedList.addEntry(currentWord, word.meaning,
								"", "", "", true, false);
						AppState.getInstance().learnedList.save(true);
					}
					else{
						AppState.getInstance().learnedList.addWord(currentWord);
						AppState.getInstance().learnedList.save(true);
					}

				}
				break;

		}


	}

	public String getSoundPath(String word) {
		DictBoxApp.getInstance();
		return DictBoxApp.getFilesDirPath()
				+ "/sounds/" + word;
	}


	public void loadDictionaries() {
		Tracker t = DictBoxApp
				.getInstance()
				.getTracker(
						DictBoxApp.TrackerType.APP_TRACKER);
		t.setScreenName(this.getPackageName());
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	/**
	 * Showing reveals the action button only for non-premium users; hiding always hides it.
	 */
	public void setQuickLookupShown(boolean isShown) {

		if (isShown) {
			containerView.setVisibility(View.VISIBLE);
			bottomArea.setVisibility(View.GONE);
			if (!DictBoxApp.isPremiumUser()){
				actionButton.setVisibility(View.VISIBLE);
			}

		} else {

			containerView.setVisibility(View.GONE);
			bottomArea.setVisibility(View.VISIBLE);
			actionButton.setVisibility(View.GONE);
		}

	}

	@Override
	public void onWordForgotten(String s) {


		if (AppState.getInstance().learnedList.contains(s)) {
			AppState.getInstance().learnedList.remove(s);
		}

		DictBoxApp.logSelectContent("wordreminder", "unlearned", "");
	}

	/**
	 * Created lazily with an empty item array, so callers never receive null.
	 */
	public DictListAdapter getAdapter() {
		if (dictAdapter == null) {
			dictAdapter = new DictListAdapter(this, new DictItem[0]);
		}
		return dictAdapter;
	}

	public void setListType(ListMode listMode, boolean withAds) {
		applyMode(listMode, false, withAds, true);



	}



	public void refreshDisplay() {
		applyFontSize();
		updateAdsFlag();

	}

	public void applyMode(ListMode listMode, boolean reloadData, boolean needDisplayAds, boolean mark)
	{

		if (needDisplayAds || mark) updateResultVisibility(reloadData, mark, false);


	}


	/**
	 * Base size is scaled by FONT_ZOOM percent, and a zoom below 100 is replaced by 110. Example:
	 * size 18 at zoom 120 gives 18*120/100 = 21 (integer division drops .6). Size 12 at zoom 90
	 * gives 13, raised to 16. The result is always kept within 16..30. A missing pref throws and
	 * leaves the font unchanged.
	 */
	public void applyFontSize() {
		try {
			int fontSize = DictBoxApp.getPrefs().getInt(
					PrefKeys.FONT_SIZE);
			int globalWebViewIncrease = DictBoxApp.getPrefs().getInt(PrefKeys.FONT_ZOOM);
			if (globalWebViewIncrease<100) globalWebViewIncrease = 110;
			// Multiply before dividing so integer division loses at most the final fraction.
			fontSize = fontSize*globalWebViewIncrease/100;
			if (fontSize<16) fontSize = 16;
			if (fontSize>30) fontSize = 30;
			mainWebView.getSettings().setDefaultFontSize(fontSize);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@JavascriptInterface
	String js_showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
		return "returned by java";
	}

	ListView wordListView;

	public void setAdapterForMode(DictListAdapter adapter, ListMode listMode) {

		wordListView.setAdapter(adapter);
	}

	/**
	 * Returns the entries of activeDictionaries2 absent from activeDictionaries, in their original
	 * order. Membership uses equals via indexOf.
	 */
	List getVisibleDicts() {
		List visibles = new ArrayList();
		for (int i = 0; i < activeDictionaries2.size(); i++) {
			MeaningEntry dict = (MeaningEntry) activeDictionaries2.get(i);
			if (activeDictionaries.indexOf(dict) < 0) {
				visibles.add(dict);
			}
		}
		return visibles;
	}

	/**
	 * Only shared text shorter than 50 characters and different from the current word triggers a
	 * lookup; longer text is ignored. The last argument is the negation of FORWARD_OPTION, which
	 * defaults to true.
	 */
	void handleSharedText(Intent intent) {
		String content = intent.getStringExtra(Intent.EXTRA_TEXT);
		if (content != null) {
			if (!content.equals(currentWord) || currentWord == null) {
				if (content.length() < 50) {
					currentWord = content;

					performLookup(true, true, true, !DictBoxApp.getPrefs().optBoolean(PrefKeys.FORWARD_OPTION, true));

				}
			}
		}
	}

	public void setCurrentWord(String paramString) {
		currentWord = paramString;
	}

	/**
	 * Matches by trimmed text, so the result may hold both views, one, or none. word and
	 * currentWord must be non-null.
	 */
	public List findWebViewsFor(String word) {
		List views = new ArrayList();
		if (word.trim().equals(searchInput.getText().toString().trim()))
			views.add(historyWebView);


		if (word.trim().equals(currentWord.trim()))
			views.add(mainWebView);

		return views;
	}

	@Override
	public void onLookupRequested(String word, String categoryId) {
		displayWord(word, categoryId, true, false, 5, null);
	}

	/**
	 * Clamps the index to 0..count-1, upper bound first. An empty history therefore ends at 0, not
	 * -1. Example: count 5 and index 7 gives 4. Next is enabled unless at the last entry; previous
	 * is enabled above 0.
	 */
	public void setCurrentIndex(int index) {
		currentIndex = index;
		UserSettings savedList = AppState.getInstance().historyList;
		if (currentIndex > savedList.getCount() - 1) {
			currentIndex = savedList.getCount() - 1;
		}
		if (currentIndex < 0) {
			currentIndex = 0;
		}
		ImageButton pb = (ImageButton) findViewById(R.id.buttonPreviousWord);
		ImageButton nb = (ImageButton) findViewById(R.id.buttonNextWord);
		AppUtils.setNavButtonState(this,
				currentIndex < savedList.getCount() - 1, nb,
				2131230977);
		AppUtils.setNavButtonState(this,
				currentIndex > 0, pb,
				2131230988);

	}



	void shareApp() {
		String myAppLink = String.format(PrefKeys.APP_LINK_FORMAT,
				getPackageName());
		// Fire share intent

		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_SUBJECT, "Dict Box App");
		i.putExtra(Intent.EXTRA_TEXT, myAppLink);
		i.setType("text/plain");
		startActivity(Intent.createChooser(i, "Share"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Exceptions from super are swallowed so the handling below still runs.
		try {
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception ex) {

		}
		// resultCode 1 creates the TTS engine, preferring com.google.android.tts when it is
		// installed. If construction fails, textToSpeech stays null.
		if (requestCode == currentTabIndex) {
			if (resultCode == 1) {
				try {
					// Success! Start TTS
					boolean isInstalled = DictBoxApp
							.isPackageInstalled(
									"com.google.android.tts", this);
					if (isInstalled) {
						textToSpeech = new TextToSpeech(
								this, this,
								"com.google.android.tts");
					} else {
						textToSpeech = new TextToSpeech(
								this, this);
					}

				} catch (Exception e) {
					textToSpeech = null;
				}
			}
		} else if (data != null) {
			// The remaining codes are handled only when data is non-null, and getExtras() is
			// assumed non-null for codes 2, 9003 and 5.
			if (requestCode == 2) {
				if (data.getExtras().containsKey(PrefKeys.EXTRA_WORD)) {
					setCurrentWord(data.getExtras().getString(
							PrefKeys.EXTRA_WORD));
					MainActivity.this.clipboardChecked = true;
					performLookup(false, false, true, !DictBoxApp.getPrefs().optBoolean(PrefKeys.FORWARD_OPTION, true));
				}

			}
			if (requestCode == 9003) {
				if (data.getExtras().containsKey(PrefKeys.EXTRA_WORD)) {
					setCurrentWord(data.getExtras().getString(
							PrefKeys.EXTRA_WORD));
					MainActivity.this.clipboardChecked = true;
					performLookup(true, false, true, !DictBoxApp.getPrefs().optBoolean(PrefKeys.FORWARD_OPTION, true));

                }

            }
			if (requestCode == 9006) {
				if (resultCode == RESULT_OK) {
					restoreSelectedTab();
				}
			}
			if (requestCode == 1) {
				if (resultCode == RESULT_OK) {
					if (data.getExtras() != null
							&& data.getBooleanExtra(
									"RELOADBOOKMARK", false)) {
						applyMode(ListMode.BOOKMARKS, true, true, true);

					}
				}
			}
			if (requestCode == 4
					&& resultCode == RESULT_OK) {
				ArrayList<String> thingsYouSaid = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if(searchBox!=null && (thingsYouSaid != null && thingsYouSaid.size() > 0)) {
					// Recognizer results are ordered by confidence, so the first is the best
					// match.
					String word = thingsYouSaid.get(0);
					searchBox.setText(word);
					setCurrentWord(word);
					MainActivity.this.clipboardChecked = true;
					performLookup(true, false, true, !DictBoxApp.getPrefs().optBoolean(PrefKeys.FORWARD_OPTION, true));
				}

			}
			if (requestCode == 5) {
				if (data.getExtras().containsKey(PrefKeys.EXTRA_PIC_PATH)) {
					String urlPath = data.getExtras().getString(
							PrefKeys.EXTRA_PIC_PATH);
					// Every web view showing this word gets the new picture. Clearing the cache
					// keeps a file at an unchanged path from being served from cache.
					List webViews = findWebViewsFor(data.getExtras().getString("word"));
					for (int k = 0; k < webViews.size(); k++) {
						WebView webView = (WebView) webViews.get(k);
						webView.clearCache(true);
						webView.loadUrl(String
								.format("javascript:updatePicDictWithURL('file:///%s');",
										UrlEncoder.encode(urlPath)));
					}
				}

				
				
			}
		}
	}
	@Override
	public void onBackPressed() {
		DictBoxApp.logSelectContent("home_buttons", "backbutton", "");
		try {
			if (isSearchPanelVisible()) {
				if (containerView.getVisibility() == View.VISIBLE) {
					setQuickLookupShown(false);
				} else if (listViewContainer.getVisibility() != View.VISIBLE) {
					
					super.onBackPressed();
				} else {
					super.onBackPressed();
				}
			} else {
				super.onBackPressed();
			}
		} catch (Exception ex) {
		}

	}

	public void onButtonFullLookupClicked(View paramView) {
		DictBoxApp.logSelectContent("home_buttons",
				"id_button_full_lookup", "");
		if (searchInput.getText() != null) {
			currentWord = searchInput.getText().toString();
			lookUpWord(false, false);
		}

	}

	public void onButtonHideQuickLookupViewClicked(View paramView) {
		setQuickLookupShown(false);
		hideKeyboard();
		DictBoxApp.logSelectContent("home_buttons",
				"id_button_hidequicklookupview", "");
	}

	public void onButtonQuickNavigateClicked(View paramView) {
		doubleTapOnWebView(null, "");
	}

	public void onButtonQuickSpeakerClicked(View paramView) {
		DictBoxApp.logSelectContent("home_buttons",
				"id_button_quick_speaker", "");
		if (searchInput.getText() != null)
			displayWord(searchInput.getText().toString(), null, true, false, 2, null);
	}


	public void onButtonShareListClicked(View paramView)
	{

		Intent i = new Intent();
		i.setAction(Intent.ACTION_SEND);
		i.putExtra(Intent.EXTRA_TEXT, getWordListText());
		i.setType("text/plain");
		startActivity(Intent.createChooser(i, "Send to"));
	}


	public void onCheckboxFilterClicked(View paramView) {
		filterWordList(searchBox.getText().toString(), false);
	}

	/**
	 * Only the bookmark button is handled; other ids are ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonBookmarkAddRemove:
			openBookmarks();
			break;
		}

	}

}
