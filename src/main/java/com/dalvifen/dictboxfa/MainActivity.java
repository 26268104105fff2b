/*
 * Runs the dictionary screen: a side list that shows search suggestions, history or bookmarks, a
 * main WebView that shows a word's meanings, and a quick-lookup panel with its own WebView. A word
 * can arrive from the search box, a list tap, prev/next navigation, a shared text intent, another
 * activity's result or restored state. In each case showWord records it, asks SyncManager for
 * MeaningEntry results, renders them through an HTML template into the meaning page with
 * JavaScript calls, and starts pronunciation with a background sound task. State is shared through
 * fields such as selectedWord, results, viewMode, historyIndex and tapMode, and through AppState's
 * history and bookmark lists and DictBoxApp preferences, which onStop writes back. onCreate must
 * run first, because it binds the views, measures the screen in dp, loads the template and sets up
 * the WebViews that every lookup path uses.
 */
package com.dalvifen.dictboxfa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvifen.dictbox.AppState;
import com.dalvifen.dictbox.AppUtils;
import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.DictFetchTask;
import com.dalvifen.dictbox.DictProvider;
import com.dalvifen.dictbox.MeaningEntry;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictbox.SyncManager;
import com.dalvifen.dictbox.WordItem;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.googlecode.toolkits.stardict.StarDict;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class MainActivity extends BaseActivity implements TextToSpeech.OnInitListener,
		View.OnClickListener, View.OnFocusChangeListener, View.OnKeyListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, DictFetchTask.Listener, DictProvider.ResultCallback, Runnable {

	/**
	 * Shown while dictionary data is being copied; onExtractStarted or onExtractProgress creates
	 * it and onDataReset dismisses it.
	 */
	ProgressDialog progressDialog;
	/**
	 * Request code for the TTS data check started in onCreate and matched in onActivityResult; the
	 * dictionary manager is started with code 1, so the two results stay apart.
	 */
	private int ttsRequestCode = 0;

	/**
	 * touchX is the last x position touched on the word list, recorded by onTouch and read by
	 * onItemClick; historyIndex is a position in historyList.getWords() used by prev/next and
	 * moved to the newest entry after each history add.
	 */
	int touchX, historyIndex;

	/**
	 * showAllWords converts this to a WordItem array, so its elements must be WordItem instances.
	 */
	public List allWords;

	ListView wordList;
	EditText searchEdit, quickLookupEdit;
	WebView mainWebView, quickWebView;

	/**
	 * Word shown in the main WebView; while it is null, showWord only prepares the view and does
	 * no lookup.
	 */
	String selectedWord;
	/**
	 * Which list the side adapter is showing; setWordAdapter sets it, and removeItem reads it to
	 * pick the bookmark or history list.
	 */
	ViewMode viewMode;
	View mainPanel, normalListPanel;
	ImageButton fullLookupButton, showOnlineDictsButton, bookmarkButton,
			tapModeButton;
	ViewGroup onlineDictButtons, sidePanel, quickLookupPanel, onlineDictsPanel,
			listHeaderPanel, editControlsPanel;
	TextView titleText;
	Button editButton, shareButton, clearListButton;
	/**
	 * keepScroll is a one-shot flag that onMeaningLoaded clears; editMode shows the edit controls
	 * for history and bookmarks; tapMode mirrors the tap button's icon; useTemplate makes showWord
	 * inject meanings instead of reloading the page; tempHideAd survives instance state and
	 * suppresses the delayed start in onCreate.
	 */
	boolean pendingFlag, keepScroll, editMode, tapMode, useTemplate, tempHideAd;
	/**
	 * Adapter for search suggestions; getSearchAdapter creates it lazily, and comparing the list's
	 * adapter against it tells whether search results are shown.
	 */
	WordAdapter normalAdapter;
	Toast toast;
	com.google.android.gms.ads.AdView adView;

	/**
	 * hiddenDicts holds the ids of collapsed dictionary sections and is loaded lazily; results is
	 * the last MeaningEntry list for selectedWord, in display order, which the move-up action
	 * searches.
	 */
	List hiddenDicts, results;
	SoundPool soundPool;
	/**
	 * Screen size in dp, measured once in onCreate; isTablet and isLargeScreen compare against
	 * these.
	 */
	float widthDp, heightDp;
	/**
	 * Held so updateAutoPronounceMenu can retitle an item; null until onCreateOptionsMenu runs,
	 * and that method checks for it.
	 */
	Menu menu;
	boolean extraFlag;
	/**
	 * meaningTemplate is the placeholder HTML read from assets in onCreate; lastQuery holds the
	 * search text at the moment a list item was tapped, so checkSuggestions can skip one list
	 * rebuild.
	 */
	String meaningTemplate, lastQuery;

	/**
	 * Created only after the TTS data check passes; set back to null when creation or
	 * initialisation fails.
	 */
	TextToSpeech tts;

	private Handler uiHandler = new UiHandler(this);

	// utility functions
	public void checkSuggestions(List suggestions, String searchText) {
		// Both sides are trimmed and compared without case, so suggestions for "Apple " still
		// match a search box that reads "apple".
		searchText = searchText.trim();
		String currentSearch = searchEdit.getText().toString().trim();

		// Results for text that is no longer in the search box arrive late and are dropped here.
		if (searchText.equalsIgnoreCase(currentSearch)) {
			// After a list tap for this same query, the next matching result is consumed by
			// clearing lastQuery, so the list the user tapped stays in place.
			if (lastQuery != null && lastQuery.equalsIgnoreCase(searchText)) {
				lastQuery = null;
			} else if (suggestions.size() > 1) {
				List items = new ArrayList();
				for (String suggestion : (List<String>) suggestions) {
					items.add(new WordItem(suggestion));
				}
				normalAdapter = new WordAdapter(this, this, R.layout.wordlistitem,
						(WordItem[]) items.toArray(new WordItem[0]));
				setWordAdapter(normalAdapter, ViewMode.NORMAL);
			}
		}
	}

	/**
	 * Picks the WebView that a lookup result belongs to, checking the quick panel first, so a word
	 * that matches both goes to quickWebView; null means the result is stale.
	 */
	public WebView getWebViewFor(String word) {
		if (word.trim().equals(quickLookupEdit.getText().toString().trim())) {
			return quickWebView;
		} else if (word.trim().equals(selectedWord.trim())) {
			return mainWebView;
		}

		return null;
	}

	public void setQuickLookupVisible(boolean visible) {
		if (visible) {
			quickLookupPanel.setVisibility(View.VISIBLE);
			mainPanel.setVisibility(View.GONE);
		} else {
			quickLookupPanel.setVisibility(View.GONE);
			mainPanel.setVisibility(View.VISIBLE);
		}
	}

	public List getHiddenDicts() {
		// Loaded once from the "hidden-dicts" preference; a missing key or bad JSON yields an
		// empty list, and the cached list is later changed in place and written back by saveState.
		if (hiddenDicts == null) {
			try {
				hiddenDicts = AppUtils.jsonArrayToList(DictBoxApp.getPrefs().getJSONArray(
						"hidden-dicts"));
			} catch (Exception ex) {
				hiddenDicts = new ArrayList();
			}
		}
		return hiddenDicts;
	}

	public String getMeaningUrl() {
		return "file:///android_asset/js/meaning.html";
	}

	public void prepareView() {
		// On phones the side list is hidden so the meaning can fill the screen.
		if (!isTablet()) {
			sidePanel.setVisibility(View.GONE);
		}
		mainWebView.requestFocus();
		mainPanel.setVisibility(View.VISIBLE);

		fullLookupButton.setVisibility(View.VISIBLE);
		bookmarkButton.setVisibility(View.VISIBLE);
	}

	public void saveState() {
		// Steps run in order inside one try, so an exception while saving history or bookmarks
		// also skips savePrefs and the log call is the only trace.
		try {
			DictBoxApp.getPrefs().put("hidden-dicts",
					new JSONArray(getHiddenDicts()));
			AppState.getInstance().historyList.save(false);
			AppState.getInstance().bookmarkList.save(false);

			DictBoxApp.savePrefs();
		} catch (Exception ex) {
			Log.e("", "err");
		}
	}

	private void updateBookmarkIcon() {
		if (AppState.getInstance().bookmarkList.contains(selectedWord)) {
			bookmarkButton.setImageResource(R.drawable.yellow_star_selected);
		} else {
			bookmarkButton.setImageResource(R.drawable.yellow_star);
		}
	}

	/**
	 * Replaces the suggestions adapter with every entry of allWords, in list order.
	 */
	public void showAllWords() {

		normalAdapter = new WordAdapter(this, this, R.layout.wordlistitem,
				(WordItem[]) allWords.toArray(new WordItem[0]));
		setWordAdapter(normalAdapter, ViewMode.NORMAL);
	}

	public void showBookmarks() {
		ArrayList bookmarks = AppState.getInstance().bookmarkList.getWords();
		List bookmarkList = new ArrayList();
		for (String entity : (ArrayList<String>) bookmarks) {
			bookmarkList.add(new WordItem(entity));
		}

		// Reversed so the newest bookmark comes first; removeItem relies on this order when it
		// maps a tapped position back to a stored index.
		Collections.reverse(bookmarkList);
		setWordAdapter(new WordAdapter(this, this, R.layout.wordlistitem,
				(WordItem[]) bookmarkList.toArray(new WordItem[0])),
				ViewMode.BOOKMARKS);
		// Passes false for reload, since a reload in BOOKMARKS mode would call this method again.
		updateView(true, ViewMode.BOOKMARKS, false);

	}

	public void showHistory() {
		ArrayList history = AppState.getInstance().historyList.getWords();
		List historyList = new ArrayList();
		for (String entity : (ArrayList<String>) history) {
			historyList.add(new WordItem(entity));
		}
		// Reversed to show the newest first, which removeItem's index mapping expects.
		Collections.reverse(historyList);
		setWordAdapter(new WordAdapter(this, this, R.layout.wordlistitem,
				(WordItem[]) historyList.toArray(new WordItem[0])),
				ViewMode.HISTORY);
		// No reload here, because updateView with reload in HISTORY mode calls showHistory again.
		updateView(true, ViewMode.HISTORY, false);
	}

	/**
	 * Joins the words of whatever list is showing, one per line in display order; a list of "b"
	 * and "a" gives "b\na\n".
	 */
	public String buildShareText() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < wordList.getAdapter().getCount(); i++) {
			WordItem item = (WordItem) wordList.getAdapter().getItem(i);
			sb.append(item.word + "\n");
		}

		return sb.toString();
	}

	public Boolean isTablet() {

		// Tablet means landscape and at least 600dp wide: 960x600dp is a tablet, 600x960dp is not.
		return (widthDp > heightDp && widthDp >= 600) ? true : false;
	}

	public boolean isLargeScreen() {
		// Only the height counts, e.g. 360x740dp is large and 740x360dp is not.
		return heightDp > 700;
	}

	public String buildMeaningHtml(List results, String searchWord) {
		String result = "";
		// Entries are joined in the order of results, which sets the order of sections on the
		// page.
		for (MeaningEntry entry : (List<MeaningEntry>) results) {
			if (entry.meaning == null) continue; // an online dictionary's entry, which the newer screen fills
			Document doc = Jsoup.parse(entry.getHtml());
			Elements images = doc.select("img");
			// Images are removed from the parsed meaning before it is inserted into the template.
			for (Element element : images) {

				// keep only images whose class starts with "db"
				if (element.attr("class") != null
						&& element.attr("class").indexOf("db") == 0) {
				} else {
					element.remove();
				}
			}

			String newContent = doc.html();
			// The word is HTML-escaped, but the meaning is inserted as HTML, since it is markup.
			String res = meaningTemplate.replace("__DICT_ID__", entry.dict.getId())
					.replace("__DICT_NAME__", entry.dict.getName())
					.replace("__DICT_WORD__", TextUtils.htmlEncode(entry.word))
					.replace("__DICT_MEANING__", newContent);
			result += res;

			// Compared by identity, so the picture lookup starts once per call; its answer comes
			// back through onResult.
			if (entry == results.get(0)) {
				SyncManager.getInstance().dictionaryController.lookup(searchWord, this);
			}

		}

		return result;
	}

	/**
	 * Sets the adapter and viewMode together, so the mode always describes the list on screen.
	 */
	public void setWordAdapter(WordAdapter adapter, ViewMode mode) {
		wordList.setAdapter(adapter);
		viewMode = mode;
	}

	public void showMeaning(List results, WebView webview,
			String searchedWord, boolean fromSwitchingToTapMode) {
		// A null lookup leaves the page as it was.
		if (results == null) {
			return;
		}

		String meaningHtml = buildMeaningHtml(results, searchedWord);

		JSONArray hiddenDicts = new JSONArray(getHiddenDicts());

		// Calls setMeaningContent in the loaded page; escaping keeps quotes and newlines in the
		// HTML from breaking the single-quoted JavaScript literal, and the hidden dictionary ids
		// go along as JSON text.
		webview.loadUrl(String.format(
				"javascript:setMeaningContent('%s','%s');",
				org.apache.commons.lang.StringEscapeUtils.escapeJavaScript(meaningHtml), hiddenDicts.toString()));

		// Tap mode state belongs only to the main view; quick lookups never change it.
		if (mainWebView == webview) {
			if (fromSwitchingToTapMode) {
				setTapMode(true);
				String url = String.format("javascript:switchToTapMode();");
				mainWebView.loadUrl(url);
			} else {
				setTapMode(false);
			}
		}
	}

	public void updateView(boolean mainVisible, ViewMode mode,
			boolean performReloadIfNeeded) {
		// With the list shown, large screens keep the content showing and others switch to the
		// menu side; otherwise the side panel stays only on tablets.
		if (mainVisible) {
			sidePanel.setVisibility(View.VISIBLE);
			if (isLargeScreen()) {
				getLayoutHelper().showContent();
			} else {
				getLayoutHelper().showMenu();
			}
		} else {
			if (isTablet()) {
				sidePanel.setVisibility(View.VISIBLE);
			} else {
				sidePanel.setVisibility(View.GONE);
			}

			getLayoutHelper().showContent();

		}

		// Both header panels are hidden first, so only the branch for the chosen mode turns its
		// own panels back on.
		listHeaderPanel.setVisibility(View.GONE);
		editControlsPanel.setVisibility(View.GONE);

		if (mode == ViewMode.NORMAL) {
			normalListPanel.setVisibility(View.VISIBLE);
			// Returning to search results always leaves edit mode.
			editMode = false;
			if (performReloadIfNeeded) {
				// The reload puts back the search adapter, which keeps its last suggestions.
				setWordAdapter(getSearchAdapter(), ViewMode.NORMAL);
			}
		} else if (mode == ViewMode.BOOKMARKS) {
			listHeaderPanel.setVisibility(View.VISIBLE);
			editControlsPanel.setVisibility(editMode ? View.VISIBLE
					: View.GONE);
			normalListPanel.setVisibility(View.GONE);
			titleText.setText("Bookmarks");

			hideKeyboard();

			if (performReloadIfNeeded) {

				showBookmarks();
			}
		} else if (mode == ViewMode.HISTORY) {
			listHeaderPanel.setVisibility(View.VISIBLE);
			editControlsPanel.setVisibility(editMode ? View.VISIBLE
					: View.GONE);
			normalListPanel.setVisibility(View.GONE);
			titleText.setText("History");

			hideKeyboard();
			if (performReloadIfNeeded) {
				showHistory();
			}
		}

		editButton.setText(editMode ? "Done" : "Edit");

		// Buttons are shown only when the adapter has items; this runs after any reload, so the
		// count is the new list's.
		editButton.setVisibility(wordList.getAdapter().getCount() > 0 ? View.VISIBLE
				: View.GONE);
		shareButton.setVisibility(wordList.getAdapter().getCount() > 0 ? View.VISIBLE
				: View.GONE);
		clearListButton
				.setVisibility(wordList.getAdapter().getCount() > 0 ? View.VISIBLE
						: View.GONE);

		updateAutoPronounceMenu();
	}

	/**
	 * Deletes the tapped row from the bookmark or history list that is currently shown, then
	 * redraws it.
	 */
	public void removeItem(int pos) {
		List data = AppState.getInstance().historyList.items;
		if (viewMode == ViewMode.BOOKMARKS) {
			data = AppState.getInstance().bookmarkList.items;
		}

		// the list is shown newest first
		pos = data.size() - pos - 1;

		// Positions outside the stored list are ignored, but the view is still redrawn.
		if (pos >= 0 && pos < data.size()) {

			data.remove(pos);
		}

		// Reload so the adapter is rebuilt from the list that just lost the entry.
		updateView(true, viewMode, true);
	}

	/**
	 * Keeps the current tap mode and asks for no TTS.
	 */
	public void showWord(boolean addToHistory, boolean setSearchText) {
		showWord(addToHistory, setSearchText, tapMode, false);
	}

	/**
	 * Displays selectedWord in the main view: records it, updates the bookmark star and search
	 * box, looks it up, renders it, plays its sound, then switches the layout and reports the
	 * screen.
	 */
	public void showWord(boolean addToHistory, boolean setSearchText,
			boolean fromSwitchingToTapMode, boolean needTTS) {
		prepareView();
		if (selectedWord != null) {
			if (addToHistory) {
				AppState.getInstance().addToHistory(selectedWord);
				// After an add, navigation starts from the newest history entry.
				historyIndex = AppState.getInstance().historyList.getCount() - 1;
			}

			updateBookmarkIcon();

			if (setSearchText) {
				searchEdit.setText(selectedWord);
			}

			// Kept in the field so a later move-up works on the same order that is rendered.
			results = SyncManager.getInstance().lookup(selectedWord);

			if (useTemplate) {
				showMeaning(results, mainWebView, selectedWord,
						fromSwitchingToTapMode);
			} else {
				// Without the template, the main view reloads the meaning page instead of
				// receiving HTML.
				mainWebView.loadUrl(getMeaningUrl());
			}

			// needTTS is passed on to the sound task as text; this call never forces local sound.
			playSound(selectedWord, null, needTTS, false);
			hideKeyboard();

			if (!isTablet()) {
				// On phones the meaning replaces the list.
				updateView(false, ViewMode.NORMAL, false);
			}
			setQuickLookupVisible(false);

			initTracker();
		}

	}

	// end utility functions

	void playSound(String word, String locale, boolean needTTS,
			boolean needPlayLocalSound) {
		// Without a given locale the language is detected from the word; if detection also fails,
		// TTS is turned off and "en" is used.
		if (locale == null) {
			locale = SyncManager.getInstance().detectLanguage(word);
		}

		boolean useTTS = true;
		if (locale == null) {
			useTTS = false;
			locale = "en";
		}

		// A request for local sound always turns TTS off.
		if (needPlayLocalSound)
			useTTS = false;

		// Arguments travel as strings; ("hello", null, true, false) with "en" detected sends
		// {"hello", "en", "true", "true"}.
		AppUtils.executeTask(new SoundLookupTask(this), new String[] { word, locale,
				needTTS ? "true" : "false", useTTS ? "true" : "false" });

	}

	/**
	 * For locale "en" this gives the app data directory followed by "/sounds/en".
	 */
	public String getSoundPath(String locale) {
		return DictBoxApp.getAppDataDir() + "/sounds/"
				+ locale;
	}

	public void setSelectedWord(String word) {
		selectedWord = word;
	}

	public void lookupWord(final String word, boolean startLookupTrimmedRemoteTask) {

		// The optional task gets the trimmed word, while the lookup thread gets the word exactly
		// as given.
		if (startLookupTrimmedRemoteTask) {
			AppUtils.executeTask(new TrimLookupTask(this),
					new String[] { word.trim() });
		}

		Thread lookupThread = new Thread(new LookupThread(this, word));
		// The lookup runs on its own thread at the highest priority on every call.
		lookupThread.setPriority(Thread.MAX_PRIORITY);
		lookupThread.start();

	}

	/**
	 * Only stores the flag and swaps the icon; callers send switchToTapMode to the page
	 * themselves.
	 */
	public void setTapMode(boolean mode) {
		tapMode = mode;
		if (tapMode) {
			tapModeButton.setImageResource(R.drawable.tap_mode_selected);
		} else {
			tapModeButton.setImageResource(R.drawable.tap_mode);
		}
	}

	@Override
	public void onResult(DictProvider source, String word, Object data, boolean done) {
		// Only picture results from the dictionary controller are handled here, and their data is
		// a file path or null.
		if (source == SyncManager.getInstance().dictionaryController) {
			String path = (String) data;
			WebView view = getWebViewFor(word);
			// No WebView means the word is no longer shown, so the result is dropped.
			if (view != null) {
				if (path != null) {
					// The path is escaped for the JavaScript string before the page loads the
					// picture from it.
					view.loadUrl(String.format(
							"javascript:updatePicDictWithURL('file:///%s');",
							org.apache.commons.lang.StringEscapeUtils.escapeJavaScript(path)));
				} else {
					Log.v("", "");
					// Without a picture, the page's 'wikipic' element is hidden.
					view.loadUrl("javascript:document.getElementById('wikipic').style.display='none'");
				}
			}
		}
	}

	@Override
	public void onError(DictProvider source, String word) {
		// the picture block stays hidden, as the page starts it
	}

	// for copy database
	@Override
	public void onExtractStarted() {
		// Also called from onCreate when a copy is already running, so a recreated activity shows
		// the dialog again.
		progressDialog = ProgressDialog.show(this, "Copying data...",
				"Please wait...This could take up to a minute");
	}

	@Override
	public void onExtractProgress(int progress) {
		// Reopens the dialog if it is missing or was closed, for example when progress arrives
		// before onExtractStarted.
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = ProgressDialog.show(this, "Copying data...",
					"Please wait...");
		}
		// The title carries the running count, e.g. "12 files copied".
		progressDialog.setTitle(progress + " files copied");
		progressDialog
				.setMessage("Copying data... \nPlease wait... This could take up to a minute.");
	}

	@Override
	public void onDataReset() {
		// Loaded dictionaries are dropped and reloaded so lookups see the copied data.
		SyncManager.getInstance().trimMemory();
		SyncManager.getInstance().loadDictionaries();
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Clearing the task means a later onCreate will not reattach to it or show the dialog.
		DictBoxApp.getInstance().dictFetchTask = null;
	}

	// end for copy database

	// for view actions
	public void clearButtonClicked(View view) {
		// Resets to an empty search list with the keyboard open.
		focusSearch();
	}

	public void lookupQuick(boolean startLookupTrimmedRemoteTask) {
		// Shows the quick panel, reloads its page and adds the word to history; sound plays only
		// when the flag is set.
		if (quickLookupEdit.getText() != null) {
			setQuickLookupVisible(true);

			quickWebView.loadUrl(getMeaningUrl());

			AppState.getInstance().addToHistory(
					quickLookupEdit.getText().toString());
			// Keeps prev/next navigation anchored at the newly added entry.
			historyIndex = AppState.getInstance().historyList.getCount() - 1;
			if (startLookupTrimmedRemoteTask) {
				playSound(quickLookupEdit.getText().toString(), null,
						startLookupTrimmedRemoteTask, false);
			}
		}
	}

	public void onMeaningLoaded(WebView wv, String word) {
		// Font size is applied on every load, because a reloaded page uses the WebView's current
		// setting.
		applyFontSize();
		if (!keepScroll) {
			wv.scrollTo(0, 0);
		}
		// keepScroll holds for one load only.
		keepScroll = false;
	}

	/**
	 * word here is a dictionary id; the word pronounced is the one on screen in the calling
	 * WebView.
	 */
	public void onDictSpeakerClicked(WebView wv, String word) {
		String shownWord = selectedWord;
		if (wv == quickWebView) {
			shownWord = quickLookupEdit.getText().toString();
		}

		StarDict dict = SyncManager.getInstance().findDictionary(word);
		if (dict != null) {
			// A dictionary with no source language passes a null locale and forces local sound, so
			// the language is detected and TTS stays off.
			playSound(shownWord, dict.sourceLang, true, dict.sourceLang == null);

		}
	}

	/**
	 * word here is a dictionary id; the change is persisted by saveState.
	 */
	public void onMeaningShown(WebView wv, String word) {
		getHiddenDicts().remove(word);
	}

	public void onMeaningHidden(WebView wv, String word) {
		getHiddenDicts().add(word);
	}

	/**
	 * Moves a dictionary's section one place up: with ids [a, b, c], moving c finds position 2,
	 * places c before b, redraws and scrolls to c.
	 */
	public void onMoveUpButtonClicked(WebView wv, String word) {
		int pos = -1;
		for (int i = 0; i < results.size(); i++) {
			MeaningEntry entry = (MeaningEntry) results.get(i);
			if (entry.dict.getId().equals(word)) {
				pos = i;
				break;
			}
		}

		// Position 0 is already at the top and -1 means the id is not in results; both do nothing.
		if (pos > 0) {
			MeaningEntry upper = (MeaningEntry) results.get(pos - 1);
			SyncManager.getInstance().moveDictBefore(word, upper.dict);
			// The redraw repeats the lookup, so the new dictionary order is rendered.
			showWord(false, false);
			String url = String.format(
					"javascript:document.getElementById('%s').scrollIntoView(true);",
					word);

			mainWebView.loadUrl(url);
		}
	}

	public void onButtonFullLookupClicked(View view) {
		if (quickLookupEdit.getText() != null) {
			// Promotes the quick word to the main view without adding it to history, since
			// lookupQuick already added it.
			selectedWord = quickLookupEdit.getText().toString();
			showWord(false, false);
		}
	}

	public void onButtonQuickSpeakerClicked(View view) {
		if (quickLookupEdit.getText() != null) {
			playSound(quickLookupEdit.getText().toString(), null, true, false);
		}
	}

	public void onButtonHideQuickLookupViewClicked(View view) {
		setQuickLookupVisible(false);
	}

	public void onButtonShareListClicked(View view) {
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT, buildShareText());
		share.setType("text/plain");
		startActivity(Intent.createChooser(share, "Send to"));
	}

	public void onButtonEditListClicked(View view) {
		// Reload so the header and edit controls match the new mode.
		editMode = !editMode;
		updateView(true, viewMode, true);
	}

	public void onButtonClearAllClicked(View view) {
		// The listener receives both answers and does the clearing.
		ClearAllDialogListener dialogListener = new ClearAllDialogListener(
				this);
		new AlertDialog.Builder(this)
				.setMessage("This action can't be undone. Are you sure to continue?")
				.setPositiveButton("Yes", dialogListener)
				.setNegativeButton("No", dialogListener).show();
	}

	public void onButtonTapModeClicked(View view) {
		setTapMode(!tapMode);
		// Entering tap mode only tells the page; leaving it redraws the word, with keepScroll
		// keeping the reader's position.
		if (tapMode) {
			String url = String.format("javascript:switchToTapMode();");
			mainWebView.loadUrl(url);
		} else {
			// normal mode
			keepScroll = true;
			showWord(false, false, false, false);

		}
	}

	public void onButtonFontUpClicked(View view) {

		try {
			// Steps of 10 percent up to 100, which doubles the base size in applyFontSize; if
			// reading or writing the preference fails, the size is reapplied unchanged.
			int fontSize = DictBoxApp.getPrefs().getInt(
					Keys.FONT_PERCENT) + 10;

			fontSize = fontSize > 100 ? 100 : fontSize;
			DictBoxApp.getPrefs().put(Keys.FONT_PERCENT, fontSize);
		} catch (Exception ex) {
		}
		applyFontSize();
	}

	public void onButtonFontDownClicked(View view) {

		try {
			// Steps of 10 percent down to -50, which halves the base size.
			int fontSize = DictBoxApp.getPrefs().getInt(
					Keys.FONT_PERCENT) - 10;

			fontSize = fontSize < -50 ? -50 : fontSize;
			DictBoxApp.getPrefs().put(Keys.FONT_PERCENT, fontSize);

		} catch (Exception ex) {
		}
		applyFontSize();
	}

	public void onShowHideOnlineDictsButtonClicked(View view) {
		Log.v("", "show hide on dicts");
		// Toggles the panel and swaps the arrow icon.
		if (onlineDictsPanel.getVisibility() == View.VISIBLE) {
			onlineDictsPanel.setVisibility(View.GONE);
			showOnlineDictsButton.setImageDrawable(getResources().getDrawable(
					R.drawable.down_arrow_selected));
		} else {
			onlineDictsPanel.setVisibility(View.VISIBLE);
			showOnlineDictsButton.setImageDrawable(getResources().getDrawable(
					R.drawable.down_arrow));
		}
	}

	public void onSpeakerButtonClicked(View view) {
		if (selectedWord != null)
			playSound(selectedWord, null, true, false);
	}

	public void onSwitchButtonClicked(View view) {
		// Reads visibility before showing the panel, so a panel that was visible ends hidden: the
		// method toggles.
		int vis = onlineDictsPanel.getVisibility();
		onlineDictsPanel.setVisibility(View.VISIBLE);
		if (vis == View.VISIBLE) {
			onlineDictsPanel.setVisibility(View.GONE);
		}
	}

	public void onPrevButtonClicked(View view) {
		List history = AppState.getInstance().historyList.getWords();

		// With an empty history, nothing happens and historyIndex is unchanged.
		if (history.size() > 0) {
			historyIndex--;
			// Stops at the oldest entry instead of wrapping, and at the newest once entries were
			// deleted.
			if (historyIndex < 0) {
				historyIndex = 0;
			} else if (historyIndex >= history.size()) {
				historyIndex = history.size() - 1;
			}

			// Shown without adding to history, so moving through history does not grow it;
			// pronunciation follows the auto-pronounce preference.
			setSelectedWord((String) history.get(historyIndex));
			showWord(false, false, tapMode,
					!DictBoxApp.getPrefs().has(Keys.AUTO_PRONOUNCE_OFF));
		}
	}

	public void onNextButtonClicked(View view) {
		List history = AppState.getInstance().historyList.getWords();

		if (history.size() > 0) {
			// Clamped at the newest entry, so repeated presses stay there.
			historyIndex++;
			if (historyIndex >= history.size()) {
				historyIndex = history.size() - 1;
			}

			setSelectedWord((String) history.get(historyIndex));
			showWord(false, false, tapMode,
					!DictBoxApp.getPrefs().has(Keys.AUTO_PRONOUNCE_OFF));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Toggles the shown word in the bookmarks and refreshes the star in both branches.
		case R.id.but_bookmark:
			if (AppState.getInstance().bookmarkList
					.contains(selectedWord)) {
				AppState.getInstance().bookmarkList.remove(selectedWord);
				updateBookmarkIcon();
			} else {
				AppState.getInstance().bookmarkList.addWord(selectedWord);
				updateBookmarkIcon();
			}
			break;
		}
	}

	public void hideKeyboard() {
		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search box's window token, which belongs to the activity's window.
		mgr.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	// for call to intent
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent result) {
		super.onActivityResult(requestCode, resultCode, result);

		if (requestCode == ttsRequestCode) {
			// result of the TTS data check: start TTS or ask to install its data
			try {

				// A pass creates the engine, and onInit completes its setup; any other result
				// opens the system screen for installing TTS data.
				if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {

					tts = new TextToSpeech(this, this);
				} else {
					Intent installTTSIntent = new Intent();
					installTTSIntent
							.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
					startActivity(installTTSIntent);
				}

			} catch (Exception ex) {
				tts = null;
			}
		} else if (result != null) {

			// Indices refer to getWords() order, not the reversed order the list shows.
			if (result.getExtras().containsKey(Keys.BOOKMARK_INDEX)) {
				int pos = result.getIntExtra(Keys.BOOKMARK_INDEX, -1);
				if (pos >= 0) {
					setSelectedWord(AppState.getInstance()
							.bookmarkList.getWords()
							.get(pos));
					showWord(false, true);
				}
			}

			if (result.getExtras().containsKey(Keys.HISTORY_INDEX)) {

				// A valid index also becomes the navigation position for prev/next.
				historyIndex = result.getIntExtra(Keys.HISTORY_INDEX, -1);
				if (historyIndex >= 0) {
					setSelectedWord(AppState.getInstance()
							.historyList.getWords()
							.get(historyIndex));
					showWord(false, true);
				}
			}
		}
	}

	// end for call to intent

	/*
	 * Reports this screen to the app tracker
	 */
	public void initTracker() {
		// Sends an app-view hit, once in onCreate and each time showWord displays a word.
		Tracker tracker = DictBoxApp.getInstance().getTracker(DictBoxApp.TrackerType.APP_TRACKER);
		tracker.setScreenName(getPackageName());
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	public void applyFontSize() {

		try {
			int oldSize = DictBoxApp.getPrefs().getInt(
					Keys.DEFAULT_FONT_SIZE);
			int percent = DictBoxApp.getPrefs().getInt(
					Keys.FONT_PERCENT);
			int newSize = (int) (oldSize * (percent * 1.0) / 100.0 + oldSize);
			mainWebView.getSettings().setDefaultFontSize(newSize);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// for activity live cycle
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Only the superclass handles the change; sizes measured in onCreate are kept.
		super.onConfigurationChanged(newConfig);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main_activity);

		sidePanel = (ViewGroup) findViewById(R.id.side_panel);
		wordList = (ListView) findViewById(R.id.wordlist);

		mainPanel = findViewById(R.id.main_panel);
		normalListPanel = findViewById(R.id.normal_list_panel);

		fullLookupButton = (ImageButton) findViewById(R.id.buttonFullLookup);
		fullLookupButton.setEnabled(true);
		bookmarkButton = (ImageButton) findViewById(R.id.but_bookmark);
		bookmarkButton.setOnClickListener(this);

		showOnlineDictsButton = (ImageButton) findViewById(R.id.buttonShowOnlineDicts);
		onlineDictButtons = (ViewGroup) findViewById(R.id.online_dict_buttons);
		onlineDictsPanel = (ViewGroup) findViewById(R.id.online_dicts_panel);

		searchEdit = (EditText) findViewById(R.id.search_edit);

		titleText = (TextView) findViewById(R.id.title);
		listHeaderPanel = (ViewGroup) findViewById(R.id.list_header);
		editControlsPanel = (ViewGroup) findViewById(R.id.edit_controls_panel);
		editButton = (Button) findViewById(R.id.buttonEditList);
		shareButton = (Button) findViewById(R.id.buttonShareList);
		clearListButton = (Button) findViewById(R.id.buttonClearAll);

		quickLookupPanel = (ViewGroup) findViewById(R.id.quick_lookup);
		tapModeButton = (ImageButton) findViewById(R.id.buttonTapMode);
		adView = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);

		// The tap mode button is hidden on versions before Honeycomb.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			tapModeButton.setVisibility(View.GONE);
		}

		initTracker();

		// The screen starts in tap mode.
		setTapMode(true);

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = getResources().getDisplayMetrics().density;
		// Pixels divided by density give dp, e.g. 1080 pixels at density 3.0 is 360dp.
		heightDp = outMetrics.heightPixels / density;
		widthDp = outMetrics.widthPixels / density;
		Log.v("",
				String.format("widthdp: %f height %f", heightDp,
						widthDp));

		setTitle("Dict Box");
		// An empty adapter is set early because updateView reads the adapter's count.
		setWordAdapter(getSearchAdapter(), ViewMode.NORMAL);

		// Only one startup prompt is chosen: a running copy, the discontinued notice, a new
		// database offer, or the download offer when no dictionaries exist.
		if (DictBoxApp.getInstance().dictFetchTask != null) {
			onExtractStarted();

			DictBoxApp.getInstance().dictFetchTask.listener = this;
		} else if (Keys.DISCONTINUED && !DictBoxApp.getInstance().skipDiscontinuedNotice
				&& AppUtils.isOnline(this)) {
			DiscontinuedDialogListener dialogListener = new DiscontinuedDialogListener(
					this);
			new AlertDialog.Builder(this)
					.setMessage(
							"This version has been discontinued. Do you want to download the supported version now?")
					.setPositiveButton("Yes", dialogListener)
					.setNegativeButton("No", dialogListener).show();

		} else if (SyncManager.hasNewDatabase()
				&& !DictBoxApp
						.getPrefs()
						.has(
								Keys.newDatabasePromptedKey())
				&& !DictBoxApp
						.getPrefs()
						.has(
								Keys.newDatabaseUpdatedKey())) {

			UpdateDialogListener dialogListener = new UpdateDialogListener(
					this);
			// The prompt is marked before it is shown, so it appears once even if dismissed.
			DictBoxApp
					.putPref(
							Keys.newDatabasePromptedKey(),
							"");

			new AlertDialog.Builder(this)
					.setMessage(
							"New database is available for current version. Do you want to update now?")
					.setPositiveButton("Yes", dialogListener)
					.setNegativeButton("No", dialogListener).show();

		} else if (SyncManager.getInstance().getDictCount() == 0) {
			DownloadDialogListener dialogListener = new DownloadDialogListener(
					this);

			new AlertDialog.Builder(this)
					.setMessage(
							"No dictionaries installed. Do you want to download them now?")
					.setPositiveButton("Yes", dialogListener)
					.setNegativeButton("No", dialogListener).show();

		}

		// Online data is refreshed in the background on every create, and again in onRestart.
		AppUtils.executeTask(new OnlineRefreshTask(this), new Void[] {});

		// The TTS data check is skipped on HTC devices; its result comes back in onActivityResult
		// with ttsRequestCode.
		if (Build.MANUFACTURER.toLowerCase().indexOf("htc") < 0)
			try {
				Intent checkTTSIntent = new Intent();

				checkTTSIntent
						.setAction("android.speech.tts.engine.CHECK_TTS_DATA");

				startActivityForResult(checkTTSIntent, ttsRequestCode);
			} catch (Exception ex) {

			}

		if (!isTablet()) {
			// resize to match the left list screen
			int px = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, widthDp, getResources()
							.getDisplayMetrics());

			ViewGroup.LayoutParams params = sidePanel.getLayoutParams();
			params.width = px;
			sidePanel.setLayoutParams(params);
		}

		// One stream at a time is enough for word sounds; it is released in onDestroy.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		meaningTemplate = AppUtils
				.readAsset("js/meaning_template.html");

		mainWebView = (WebView) findViewById(R.id.meaning_web);
		mainWebView.setWebChromeClient(new WebChromeClient());
		mainWebView.getSettings().setAllowFileAccess(true);
		mainWebView.setWebViewClient(new MeaningWebViewClient(this));
		mainWebView.setOnTouchListener(new MeaningTouchListener(this));
		mainWebView.getSettings().setJavaScriptEnabled(true);
		// Only the main view loads the page now; the quick view loads it when a quick lookup
		// starts.
		mainWebView.loadUrl(getMeaningUrl());

		quickWebView = (WebView) findViewById(R.id.quick_lookup_meaning_web);
		quickWebView.setWebChromeClient(new WebChromeClient());
		quickWebView.getSettings().setAllowFileAccess(true);
		quickWebView.setWebViewClient(new MeaningWebViewClient(this));
		quickWebView.getSettings().setJavaScriptEnabled(true);

		// On first run the WebView's own default font size becomes the base and the percent starts
		// at 0, so applyFontSize scales from the original size.
		if (!DictBoxApp.getPrefs().has(
				Keys.DEFAULT_FONT_SIZE)) {
			try {
				DictBoxApp.getPrefs().put(Keys.FONT_PERCENT, 0);
				DictBoxApp
						.getPrefs()
						.put(Keys.DEFAULT_FONT_SIZE,
								mainWebView.getSettings()
										.getDefaultFontSize());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		searchEdit.setOnFocusChangeListener(this);
		searchEdit.setOnKeyListener(this);
		searchEdit.addTextChangedListener(new SearchTextWatcher(this));

		quickLookupEdit = (EditText) findViewById(R.id.quick_lookup_edit);
		quickLookupEdit.setOnKeyListener(this);

		wordList.setOnItemClickListener(this);
		// The touch listener records touchX before onItemClick reads it.
		wordList.setOnTouchListener(this);

		final View activityRootView = findViewById(R.id.topview);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new GlobalLayoutListener(this, activityRootView));

		// Starts on the search list, reloading it from the search adapter.
		updateView(false, ViewMode.NORMAL, true);

		if (!isTablet()) {

			focusSearch();

		}

		// A second later the delayed start runs, unless the ad was hidden.
		if (!tempHideAd) {
			new Handler().postDelayed(new DelayedStartRunnable(this), 1000);

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu optionsMenu) {
		// Kept so the auto-pronounce title can change later.
		menu = optionsMenu;
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		// The ad, TTS engine and sound pool are released before the superclass tears down.
		if (adView != null) {
			adView.destroy();
		}
		if (tts != null) {
			tts.shutdown();
		}
		soundPool.release();
		super.onDestroy();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onInit(int status) {
		try {
			if (status == TextToSpeech.SUCCESS) {
				// US English is set once the engine is ready; an error status drops the engine.
				tts.setLanguage(Locale.US);
			} else if (status == TextToSpeech.ERROR) {
				tts = null;
			}
		} catch (Exception ex) {
			tts = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View view, int position,
			long id) {
		if (listView == wordList) {
			Log.v("", "touch: " + touchX + " width: " + wordList.getWidth());
			// search for meaning if not click to delete
			if (pxToDp(wordList.getWidth() - touchX) > 50) {
				selectedWord = ((WordItem) listView
						.getItemAtPosition(position)).word;

				// Only taps on search suggestions add to history; history and bookmark entries are
				// already recorded.
				showWord(listView.getAdapter() == getSearchAdapter(), false,
						tapMode,
						!DictBoxApp.getPrefs().has(
								Keys.AUTO_PRONOUNCE_OFF));

				// Remembered so the next suggestion result for this text does not replace the list
				// the user just used.
				lastQuery = searchEdit.getText().toString().trim();

			}
		}

	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Returns true only for an Enter press that was handled, so other keys reach the text
		// field.
		boolean result = false;
		if (view == searchEdit) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
				String searchText = searchEdit.getText().toString();
				// this code word hides the ad view
				if (searchText.equals("qpmzad")) {
					adView.setVisibility(View.GONE);
					tempHideAd = true;
				} else {

					// Enter in the search box shows the typed text as entered and adds it to
					// history.
					setSelectedWord(searchText);
					showWord(true, false,
							tapMode,
							!DictBoxApp.getPrefs().has(
									Keys.AUTO_PRONOUNCE_OFF));
					result = true;
				}
			}

		} else if (view == quickLookupEdit) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (keyCode == KeyEvent.KEYCODE_ENTER)) {
				// Enter in the quick box runs a quick lookup, with sound unless auto-pronounce is
				// off.
				lookupQuick(!DictBoxApp.getPrefs().has(
						Keys.AUTO_PRONOUNCE_OFF));
				result = true;

				hideKeyboard();
			}
		}

		return result;
	}

	void handleSharedText(Intent intent) {
		String shareText = intent.getStringExtra(Intent.EXTRA_TEXT);

		// getIntent returns the same intent on each resume, so text equal to the current word is
		// skipped; shares of 50 characters or more are ignored as not being a word.
		if (shareText != null
				&& ((!shareText.equals(selectedWord)) || selectedWord == null)
				&& shareText.length() < 50) {
			selectedWord = shareText;
			// Shared text is added to history, put in the search box and shown in tap mode.
			showWord(true, true,
					true,
					!DictBoxApp.getPrefs().has(
							Keys.AUTO_PRONOUNCE_OFF));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only on versions before Eclair, which have no onBackPressed callback, is the back key
		// routed here by hand.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR)
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Log.d("CDA", "onKeyDown Called");
			if (shouldHandleBack()) {
				onBackPressed();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {

		try {
			Log.d("CDA", "onBackPressed Called");
			// An open quick panel closes first; otherwise back returns to the search list with a
			// reload.
			if (shouldHandleBack()) {
				if (quickLookupPanel.getVisibility() == View.VISIBLE) {
					setQuickLookupVisible(false);
				} else {
					updateView(false, ViewMode.NORMAL, true);
				}
			} else {
				// Unhandled back goes to the superclass, and any exception is swallowed.
				super.onBackPressed();
			}

		} catch (Exception ex) {
		}
	}

	/**
	 * Returns false, leaving back to the system, only when no quick panel is open, the content
	 * shows, and either the side panel is hidden or a tablet already shows search results.
	 */
	public boolean shouldHandleBack() {
		boolean handle = true;
		if (quickLookupPanel.getVisibility() != View.VISIBLE) {
			if (getLayoutHelper().isContentShowing()) {
				if (sidePanel.getVisibility() == View.GONE) {
					handle = false;
				} else if (isTablet()) {
					if (wordList.getAdapter() == getSearchAdapter()) {
						handle = false;
					}

				}
			}
		}
		return handle;

	}

	public void focusSearch() {

		// The search list is shown and reloaded before the box is cleared.
		updateView(true, ViewMode.NORMAL, true);
		searchEdit.requestFocus();
		searchEdit.setText("");

		// The keyboard is shown 100ms later, after the focus change has settled.
		searchEdit.postDelayed(new ShowKeyboardRunnable(this), 100);

	}

	/**
	 * Creates an empty suggestions adapter on first use; later calls return whatever
	 * checkSuggestions or showAllWords last set.
	 */
	public WordAdapter getSearchAdapter() {
		if (normalAdapter == null) {
			normalAdapter = new WordAdapter(this, this, R.layout.wordlistitem,
					new WordItem[0]);
		}

		return normalAdapter;
	}

	public JSONArray getOnlineDicts() {
		JSONArray onlineDicts;
		// Reads "online-dicts" from the app config preference; any failure gives an empty array,
		// so no buttons are added.
		try {
			onlineDicts = DictBoxApp.getPrefs().getJSONObject(
					PrefKeys.APP_CONFIG).getJSONArray("online-dicts");
		} catch (Exception ex) {
			ex.printStackTrace();
			onlineDicts = new JSONArray();
		}
		return onlineDicts;
	}

	/**
	 * Each entry needs a "title"; a missing one throws and stops the loop, so only the buttons
	 * before it are added.
	 */
	public void addOnlineDictButtons() throws JSONException {
		JSONArray dicts = getOnlineDicts();
		for (int i = 0; i < dicts.length(); i++) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Button button = (Button) inflater.inflate(
					R.layout.online_dict_button, null, true);
			JSONObject dict = (JSONObject) dicts.get(i);
			button.setText(dict.getString("title"));
			// The whole JSON entry rides on the button as its tag, for the click listener to read.
			button.setTag(dict);
			button.setOnClickListener(new OnlineDictClickListener(this));
			onlineDictButtons.addView(button);
		}
	}

	/**
	 * Catches anything addOnlineDictButtons throws and prints it.
	 */
	public void safeAddOnlineButtons() {
		try {
			addOnlineDictButtons();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void run() {
	}

	// for ads

	@Override
	protected void onPause() {
		// The ad is paused before the superclass pause.
		if (adView != null) {
			adView.pause();
		}

		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AppUtils.executeTask(new OnlineRefreshTask(this), new Void[] {});

		// Bookmarks may have changed in another screen while this one was stopped.
		updateBookmarkIcon();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// handle shared intent
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();

		// Only plain text shares are handled.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if ("text/plain".equals(type)) {
				handleSharedText(intent);
			}
		}
		// end handle shared intent

		if (adView != null) {
			adView.resume();

		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle inState) {
		super.onRestoreInstanceState(inState);
		// The word and ad state come back first, so showWord can refill the search box and page.
		selectedWord = inState.getString("selectedWord");
		tempHideAd = inState.getBoolean("mTempHideAd", false);
		if (tempHideAd) {
			adView.setVisibility(View.GONE);
		}

		showWord(false, true);
		// The lookup runs only while the list side is visible and a word was saved.
		if (sidePanel.getVisibility() == View.VISIBLE && selectedWord != null) {

			lookupWord(selectedWord, false);
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys written here are the ones onRestoreInstanceState reads.
		outState.putBoolean("mTempHideAd", tempHideAd);
		outState.putString("selectedWord", selectedWord);

	}

	@Override
	protected void onStop() {
		super.onStop();

		// Preferences, history and bookmarks are written every time the screen stops.
		saveState();
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		touchX = (int) e.getX();
		// Returns false so the list still delivers the click to onItemClick.
		return false;
	}

	public void updateAutoPronounceMenu() {
		if (menu != null) {
			// Auto-pronounce is off when the key exists, whatever its value.
			boolean autoPronounceOff = DictBoxApp.getPrefs().has(Keys.AUTO_PRONOUNCE_OFF);
			MenuItem item = menu.findItem(R.id.menu_item_auto_pronounce);
			if (autoPronounceOff) {
				item.setTitle("Enable Auto Pronounce");
			} else {
				item.setTitle("Disable Auto Pronounce");
			}
		}
	}

	void toggleAutoPronounce() {
		boolean autoPronounceOff = DictBoxApp.getPrefs().has(Keys.AUTO_PRONOUNCE_OFF);
		// Passes null when the off flag exists and an empty string when it is absent; only the
		// key's presence is read elsewhere.
		DictBoxApp.putPref(Keys.AUTO_PRONOUNCE_OFF, autoPronounceOff ? null : "");
		updateAutoPronounceMenu();
	}

	void shareApp() {
		// The package name fills the share text format.
		String body = String.format(Keys.SHARE_TEXT_FORMAT, getPackageName());
		Intent share = new Intent();
		share.setAction(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_SUBJECT, "Dict Box App");
		share.putExtra(Intent.EXTRA_TEXT, body);
		share.setType("text/plain");
		startActivity(Intent.createChooser(share, "Share"));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items not listed fall through to the superclass; the prev, next and font handlers get a
		// null view, which they do not use.
		boolean handled = true;
		int id = item.getItemId();
		switch (id) {
		case R.id.menu_action_show_history:
			updateView(true, ViewMode.HISTORY, true);
			break;
		case R.id.menu_action_show_bookmarks:
			updateView(true, ViewMode.BOOKMARKS, true);
			break;
		case R.id.menu_action_show_dict_manager:
			startActivityForResult(new Intent(this, DictsManagerActivity.class),
					1);
			break;
		case R.id.menu_action_prev:
			onPrevButtonClicked(null);
			break;
		case R.id.menu_action_next:
			onNextButtonClicked(null);
			break;
		case R.id.menu_action_find:
			focusSearch();
			break;
		case R.id.menu_action_font_larger:
			onButtonFontUpClicked(null);
			break;
		case R.id.menu_action_font_smaller:
			onButtonFontDownClicked(null);
			break;
		case R.id.menu_item_share_app:
			shareApp();
			break;
		case R.id.menu_item_auto_pronounce:
			toggleAutoPronounce();
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

}
