/*
 * Runs an in-app web browser in which the user picks or types a site, browses it, selects text and
 * sees that text looked up in the app's dictionaries in a quick lookup panel. On creation the
 * activity fills an empty site list from a bundled one and shows HistoryFragment. Choosing or
 * typing a site replaces that fragment with SiteBrowserFragment on the back stack. Selecting text
 * starts an action mode, where the activity adds a translate item that posts TRANSLATE_NOW over
 * EventBus. The browser fragment, registered only while started, reads the selection through
 * JavaScript and loads the quick lookup page, and the results are pushed into that page with
 * javascript: URLs once it has finished loading.
 */
package com.dalvifen.dictbox.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.dalvifen.dictbox.AppUtils;
import com.dalvifen.dictbox.AppState;
import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.DictGroup;
import com.dalvifen.dictbox.DictProvider;
import com.dalvifen.dictbox.MeaningEntry;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictbox.SpeechHelper;
import com.dalvifen.dictbox.SpeechPlayer;
import com.dalvifen.dictbox.SyncManager;
import com.dalvifen.dictbox.model.AppData;
import com.dalvifen.dictbox.model.DownloadEvent;
import com.dalvifen.dictbox.model.ItemOrderComparator;
import com.dalvifen.dictbox.model.ListEntry;
import com.dalvifen.dictbox.model.SiteEntry;
import com.dalvifen.dictbox.model.SiteList;
import com.dalvifen.dictboxfa.R;

import adapter.EditableListAdapter;
import storage.ResourcePaths;
import textutil.StringUtils;
import textutil.UrlEncoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class WebBrowserActivity extends BaseActivity implements TextToSpeech.OnInitListener {

	/**
	 * Created in onCreate with this activity as its init listener; onInit, onActivityResult and
	 * TRY_PLAY_OFFLINE events are forwarded to it, and onDestroy shuts it down.
	 */
	SpeechHelper ttsController;


	/**
	 * Copies each bundled entry, by name and URL, into the app's site list, but only when that
	 * list is empty, so later launches do not add the defaults again. The bundled file name goes
	 * through resolveFileName before the "pre_sites/" prefix is added.
	 */
	private void loadDefaultSites()
	{
		SiteList sites= AppData.getInstance().sites;
		
		String filename = AppData.getInstance().resolveFileName("english_sites.json");
		SiteList baseSites= AppData.getInstance().getList("pre_sites/" + filename);
		if (sites.count() ==0) {
			for (int i=0; i < baseSites.items.size(); i++) {
				SiteEntry entry = baseSites.items.get(i);
				sites.add(entry.name(), entry.url());
			}
		}

	}

	/**
	 * Received by SiteBrowserFragment.onMessageEvent on the main thread, and only while that
	 * fragment is between onStart and onStop.
	 */
	private void postTranslateNow() {
        EventBus.getDefault().post(new DownloadEvent("TRANSLATE_NOW"));
	}

	/**
	 * Set in onActionModeStarted and still null before the first action mode; finishActionMode
	 * closes it once the selected text has been read.
	 */
	ActionMode actionMode;
	public void finishActionMode()
	{
		if (actionMode != null)
			actionMode.finish()
		;
	}

	public void registerEventBus() {

        // Unregistering first keeps a repeated call from registering the same subscriber twice,
        // which EventBus rejects with an exception.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);

	}

	public void showSelectTextHint() 
	{
        // Called after each new page finishes loading in the browser fragment; it needs a view
        // with this id in the activity layout.
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        String msg = "Select a text to translate";



        Snackbar snackbar = Snackbar
                .make(coordinatorLayout, msg, Snackbar.LENGTH_LONG);

        snackbar.show();
		
	}

	public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Lists the entries of the "History" list, with an edit mode toggled from the options menu and
	 * a search box that opens a typed address.
	 */
	public static class HistoryFragment extends Fragment implements EditableListAdapter.EditListener
	{

		ListView listView;
		SearchView searchView;


		MenuItem editMenuItem;
		boolean editMode=false;
		
		private void reloadList()
		{
			// Sorts a shallow clone so the stored list keeps its own order; a fresh adapter is
			// built each time and carries the current editMode.
			ArrayList<ListEntry> list = ((ArrayList<ListEntry>)((ArrayList) AppData.getInstance().getList("History").items).clone());
			Collections.sort(list, new ItemOrderComparator());
            EditableListAdapter adapter = new EditableListAdapter(getContext(), list.toArray(new ListEntry[0]));
			adapter.editMode= editMode;
			adapter.setEditListener(this);
			listView.setAdapter(adapter);			
		}
		@Override
		public void onItemRenamed(String oldName, String newName) 
		{
			// Renames the entry in the stored list first, then rebuilds the adapter the same way
			// reloadList does.
			SiteList sites = AppData.getInstance().getList("History");
			sites.rename(oldName, newName);
			ArrayList<ListEntry> list = ((ArrayList<ListEntry>)((ArrayList) sites.items).clone());
			
			Collections.sort(list, new ItemOrderComparator());
            EditableListAdapter adapter = new EditableListAdapter(getContext(), list.toArray(new ListEntry[0]));
			adapter.editMode= editMode;
			adapter.setEditListener(this);
			listView.setAdapter(adapter);				
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
			// fragment.
			setHasOptionsMenu(true);
		}

		

		
		@Override
		public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) 
		{
			inflater.inflate(R.menu.fragment_history_site, menu);
			// Kept so the edit toggle can switch its title between edit and done.
			editMenuItem = menu.findItem(R.id.action_edit);
			super.onCreateOptionsMenu(menu, inflater);
		}


		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			View view = inflater.inflate(R.layout.fragment_web_favourite, container, false);
			listView = (ListView) view.findViewById(R.id.listWords);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
			{
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
				{
					SiteEntry entry  = (SiteEntry) listView.getAdapter().getItem(position);
					String siteUrl = entry.url();
					// The site opens only after the user confirms in the dialog.
					confirmOpenSite(siteUrl);
					
				}

			});
			
			
			searchView = (SearchView) view.findViewById(R.id.searchView);
			searchView.setFocusable(false);
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() 
			{
			    @Override
			    public boolean onQueryTextSubmit(String query) 
			    {
			    	if (query != null && query.length() > 0) {
				        String url = query;
				        if (!(url.startsWith("http://") || url.startsWith("https://"))) {
				        	url = String.format("http://%s", url);
				        }
				        openSiteFragment(url);
			    	}
			        return true;
			    }
			 
			    @Override
			    public boolean onQueryTextChange(String newText) {
			        // Returning false leaves the default behaviour, so typing does not filter the
			        // list.
			        return false;
			    }
			});	
						
			return view;
		}
		
		@Override
		public boolean onOptionsItemSelected(MenuItem item) 
		{

			switch (item.getItemId()) 
			{
						case R.id.action_edit:
							// In edit mode the menu item reads done and the search box is hidden;
							// leaving edit mode reverses both. The list is rebuilt so the new
							// adapter picks up the mode.
							editMode = !editMode;
							if (editMenuItem !=null)
							{
								if (editMode == true)
								{
									editMenuItem.setTitle(getString(R.string.action_done));
									
									if (searchView!=null)
										searchView.setVisibility(View.GONE);
								}
								else
								{
									editMenuItem.setTitle(getString(R.string.action_edit));
									
									if (searchView!=null)
										searchView.setVisibility(View.VISIBLE);								
								}
							}							
							reloadList();
							return true;
					
					  default:
			            break;
			    }	
			return false;
		}
		@Override
		public void onResume() 
		{
			super.onResume();
			// Rebuilt on every resume, so changes made to the list while this fragment was paused
			// show up.
			reloadList();
		}
		
		void confirmOpenSite(final String url)
		{
			// Only the positive button opens the site; the negative button just lets the dialog
			// close.
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which){
					case DialogInterface.BUTTON_POSITIVE:
						//Yes button clicked							
						openSiteFragment(url);
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						//No button clicked
						break;
					}
				}
			};


			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			builder.setMessage("This site may contain the contents which may not suitable for teen or teenager. Make sure you are over 17+ age!").setPositiveButton("Sure", dialogClickListener)
			.setNegativeButton("Not yet", dialogClickListener).show();			
		}
		
		void openSiteFragment(String url)
		{
			// The URL goes under the "url" key, which SiteBrowserFragment.onCreate reads;
			// addToBackStack lets back return to this list.
			Fragment fragment = new WebBrowserActivity.SiteBrowserFragment();

			Bundle bundle = new Bundle();
			bundle.putString("url", url);
			fragment.setArguments(bundle);
			
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.fragment_content, fragment);
			ft.addToBackStack(null);
			ft.commit();
		}

	}
	
	/**
	 * Holds two WebViews, the browsed page and the quick lookup page loaded from an asset. Each
	 * gets its own PageViewClient, which tells them apart by reference.
	 */
	public static class SiteBrowserFragment extends Fragment 
	{
		
		WebView meaningWebView;
		RelativeLayout progressView;
		LayoutInflater inflater;
		/**
		 * Replaced in onCreate by the "url" argument.
		 */
		String pageUrl="https://vnexpress.net";
		boolean pageLoaded =false;
		/**
		 * URL of the last finished main page that was handled; history saving and the hint run
		 * only when a finished URL differs from it, so repeated finish callbacks for one page do
		 * not repeat them.
		 */
		String lastPageUrl = "";
		
		EditText quickLookupEditText;
		ViewGroup quickLookupView;
		ImageButton hideQuickLookupButton;		
		WebView quickLookupWebView;		
		
		/**
		 * HTML read from an asset, with placeholders __DICT_ID__, __DISPLAY__, __DICT_NAME__,
		 * __DICT_WORD__ and __DICT_MEANING__ filled in once per meaning by buildMeaningHtml.
		 */
		String meaningTemplate;
		ViewGroup middleBar;



		
		/**
		 * Results of the latest quick lookup; translateWord may insert a translation entry at
		 * index 0.
		 */
		List dictResults;
		ImageButton bookmarkButton;
		
		private class PageViewClient extends WebViewClient 
		{
			private void saveHistory()
			{
		        // Pages with a null or empty title are not saved.
		        if (meaningWebView != null && meaningWebView.getTitle() !=null && meaningWebView.getTitle().length() > 0)
		        	AppData.getInstance().sites.add(meaningWebView.getTitle(), meaningWebView.getUrl());				
			}
			
			@Override
			public void onPageFinished(WebView view, String url) 
			{
				super.onPageFinished(view, url);
				if (view == meaningWebView)
				{
					if (lastPageUrl.equals(url) == false)
					{
						saveHistory();
						lastPageUrl = url;
						if (getActivity() !=null)
							((WebBrowserActivity)getActivity()).showSelectTextHint();
					}										
					if (progressView!=null)
						progressView.setVisibility(View.GONE);
				}
				else if (view == quickLookupWebView)
				{
					// By now the quick lookup asset has loaded and its JavaScript functions exist,
					// so results can be pushed in. The order is lookup, then translateWord (which
					// may prepend an entry), then showResults.
					if (quickLookupEditText.getText() !=null)
					{
						String inputWord=quickLookupEditText.getText().toString();

						dictResults = SyncManager.getInstance().lookup(inputWord);
						
						// A failed translation is printed and ignored, so the dictionary results
						// are still shown.
						try {
							translateWord(inputWord);
						} catch (Exception e) {
							e.printStackTrace();
						}

						showResults(dictResults, quickLookupWebView, inputWord, false);
					}
					if (middleBar !=null)
					{
						middleBar.invalidate();
					}				
				}
			}

			
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) 
			{
				
				// dbevent://method&argument calls the named method of this fragment
				if (url.startsWith("dbevent://"))
				{
					// Only the quick lookup page may trigger these calls; on the main page the
					// link is consumed and nothing loads.
					if (view != quickLookupWebView)
						return true;
					String source = url.substring("dbevent://".length());
					
					String[] parts = source.split("&");
					String action = parts[0];
					String argument = null;
					if (parts.length > 1) 
						argument = parts[1];
					
					try
					{
						// getMethod finds only public methods taking (WebView, String); the
						// declaring-class check restricts calls to methods declared in this
						// fragment itself, not inherited ones. Any failure is printed, and the URL
						// is still consumed.
						Method actionMethod = SiteBrowserFragment.class.getMethod(action, WebView.class, String.class);
						if (actionMethod.getDeclaringClass() == SiteBrowserFragment.class)
							actionMethod.invoke(SiteBrowserFragment.this, view, argument);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					return true;
				}
				// Any other URL shows the progress view and gets default handling; onPageFinished
				// hides the view again.
				if (progressView!=null)
					progressView.setVisibility(View.VISIBLE);
				return super.shouldOverrideUrlLoading(view, url);
			}
		}
		
		public void goBack()
		{
			if (meaningWebView != null)
			{
				meaningWebView.goBack();
			}
		}
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// Requires arguments with "url", as openSiteFragment supplies; without arguments this
			// throws.
			pageUrl = getArguments().getString("url");
			
			
	        
		}
		

        
        /**
         * Calls WebView.onPause by reflection on the main page only; each reflective failure is
         * printed and ignored.
         */
        private void pauseWebView() 
        {
        	
            if (meaningWebView != null) 
            {
                try 
                {
                    Class.forName("android.webkit.WebView")
                            .getMethod("onPause", (Class[]) null)
                            .invoke(meaningWebView, (Object[]) null);

                } 
                catch (IllegalAccessException e) 
                {
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e) 
                {
                    e.printStackTrace();
                }
                catch (InvocationTargetException e) 
                {
                    e.printStackTrace();
                }
                catch (NoSuchMethodException e) 
                {
                    e.printStackTrace();
                }
                catch (ClassNotFoundException e) 
                {
                    e.printStackTrace();
                }
            }
        	 
        }
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
		{
			
			this.inflater =inflater;
			ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_web_browser, container, false);
			progressView = (RelativeLayout) rootView.findViewById(R.id.progressView);

			meaningWebView = (WebView) rootView.findViewById(R.id.webViewMeaning);
			meaningWebView.setWebChromeClient(new WebChromeClient());
			meaningWebView.getSettings().setAllowFileAccess(true);
			meaningWebView.setWebViewClient(new PageViewClient());
			meaningWebView.getSettings().setJavaScriptEnabled(true);			
			// Loading begins as soon as the view is created; the quick lookup view gets no URL
			// until showQuickLookup.
			meaningWebView.loadUrl(pageUrl);
			
			quickLookupView = (ViewGroup)rootView.findViewById(R.id.layoutQuickLookupView);
			// Hidden until a selection is looked up; the hide button hides it again.
			quickLookupView.setVisibility(View.GONE);
			hideQuickLookupButton = (ImageButton)rootView.findViewById(R.id.buttonHideQuickLookupView);
			hideQuickLookupButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setQuickLookupVisible(false);
					
				}
			});
			
			quickLookupWebView = (WebView)rootView.findViewById(R.id.webViewQuickLookup);
			quickLookupWebView.setWebChromeClient(new WebChromeClient());
			quickLookupWebView.getSettings().setAllowFileAccess(true);
			quickLookupWebView.setWebViewClient(new PageViewClient());
			quickLookupWebView.getSettings().setJavaScriptEnabled(true);
			
	        ImageButton button = (ImageButton) rootView.findViewById(R.id.buttonQuickSpeaker);
	        button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) 
				{
					speakWord(null);
				}
			});
	        
	        quickLookupEditText = (EditText) rootView.findViewById(R.id.editTextQuickLookup);
	        // Disabled, so the field only shows text set by lookupSelectedText.
	        quickLookupEditText.setEnabled(false);
	        
	        meaningTemplate = AppUtils
					.readAsset("js/meaning_template.html");
	        
	        middleBar = (ViewGroup)rootView.findViewById(R.id.layoutMiddleBar);
	        
			bookmarkButton=(ImageButton)rootView.findViewById(R.id.buttonBookmarkAddRemove);
			bookmarkButton.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v) {
					toggleBookmark();
					
				}
			});			
			
			
			return rootView;
		}
		
		
		
		@Override
		public void onDestroy() {
			super.onDestroy();
	        pauseWebView();
	        // Both views are destroyed after pausing; meaningWebView is then nulled so canGoBack
	        // and goBack do nothing afterwards.
	        meaningWebView.destroy();
	        quickLookupWebView.destroy();
			meaningWebView=null;

		}


		private void showMeaning(DictProvider dict,final String word, boolean meaningExist, Object meaning, String dictId)
		{
			// Callers pass only DictGroup instances. When meaningExist is true, a snippet with the
			// word in gray and the meaning tagged with the target language is URL-encoded and
			// handed to showOnlineDict; for dictId "d1" the call gets "d1-def", the snippet, "d1"
			// and "meaning-d1". Otherwise the dictionary block is hidden. A null meaning changes
			// nothing.
			DictGroup dictGroup =(DictGroup)dict;
			if (meaning != null)
			{
				String result = String.format("<span style='color:gray'>%s</span><br/>"
						+ "<span lang='%s'>%s<input class='b-sspk'/></span>", word, dictGroup.targetLang, (String)meaning);
				
				if (meaningExist)
				{
					String encodedResult= UrlEncoder.encode(result);
					String url = String.format("javascript:showOnlineDict('%s','%s','%s','meaning-%s');", dictId+"-def", encodedResult, dictId, dictId );
					quickLookupWebView.loadUrl(url);
				}
				else
				{
					String url = String.format("javascript:hideDictMeaning('%s');", dictId );
					quickLookupWebView.loadUrl(url);										
				}
			}
		}		
		/**
		 * Adds a machine translation entry when no offline dictionary other than an
		 * English-to-English one is among the results. Null results or a null word do nothing.
		 */
		private void translateWord(String word)  {
			if (dictResults == null)
				return;
			if (word==null)
				return;
			boolean translateExist=false;
			for (MeaningEntry entry : (List<MeaningEntry>) dictResults) 
			{
				if (entry.dict.isOnline())
				{
					continue;
				}
				if (entry.dict.sourceLang.equals("en") && entry.dict.targetLang.equals("en"))
				{
					continue;
				}
				translateExist=true;
			}
			
			if (translateExist == false)
			{
				//Need translation
				String srcCode ="";
				String dstCode ="";
				
				// The app language decides the pair. With no language or "en": an English word
				// gives dstCode "en" and srcCode the first target language (or "en" if there are
				// none); otherwise srcCode is "en" and dstCode is the language detected among the
				// source languages plus "en", falling back to "en".
				String defaultCode = DictBoxApp.getInstance().getLanguageCode(); 
				if (defaultCode ==null || defaultCode.equals("en"))
				{	
					
					srcCode = SyncManager.getInstance().detectLanguage(word, Arrays.asList("en"));
					if (srcCode ==null || !srcCode.equals("en"))
					{
						List languages = SyncManager.getInstance().getSourceLanguages(true);
						languages.add("en");
						dstCode = SyncManager.getInstance().detectLanguage(word, languages);
						srcCode ="en";
						if (dstCode == null)
							dstCode ="en";
					}
					else
					{
						dstCode ="en";
						List languages =SyncManager.getInstance().getTargetLanguages(true);
						if (languages !=null && languages.size() > 0)
							srcCode =(String)languages.get(0);
						else
							srcCode ="en";
						

					}
				}
				else
				{
					// With another app language, detection picks between "en" and that language,
					// and a null result counts as the app language. A non-English word gives "en"
					// to the app language; an English word gives the reverse.
					String detectedCode = SyncManager.getInstance().detectLanguage(word, Arrays.asList("en", defaultCode));

					if (!(detectedCode == null ? defaultCode : detectedCode).equals("en"))
					{
						dstCode = defaultCode;
						srcCode = "en";
					}
					else
					{
						dstCode = "en";
						srcCode = defaultCode;
					}
				}
				
				//En -> defaultLanguage && defaultLanguage -> En
				if (srcCode !=null && !dstCode.equals("en") || !srcCode.equals("en"))
				{
					// Since srcCode is non-null on every path above, an entry is added unless both
					// codes are "en". It goes first so the translation shows above the dictionary
					// results.
					MeaningEntry tranlationEntry = new MeaningEntry();
					tranlationEntry.word = word;
					DictGroup group = new DictGroup(getContext(), dstCode, srcCode, true);
					tranlationEntry.dict = group;
					tranlationEntry.meaning = group.getContent(word);
					dictResults.add(0, tranlationEntry);
				}
				
			}
		}		
		
		public String getQuickLookupUrl()
		{	
			// Loading this asset triggers onPageFinished for the quick lookup view, which then
			// fills in the results.
			String url="file:///android_asset/js/meaning.html";
			return url;
		}
		
		
		public void showResults(List<MeaningEntry> meanings, WebView webView, String searchText, boolean saveHistory)
		{
			// Null meanings do nothing; non-empty search text is added to the app history before
			// the bookmark icon is refreshed.
			if (meanings == null) return;

			if (searchText !=null && searchText.length() > 0)
			{
				AppState.getInstance().addToHistory(searchText);
			}			
			updateBookmarkIcon();

	        String htmlText= buildMeaningHtml(meanings, searchText, webView);      
	        
	        JSONArray array = new JSONArray();
	        
	        // These javascript: calls depend on functions defined in the loaded lookup page, so
	        // they are sent only after it has finished loading. The second argument is always an
	        // empty JSON array.
	        webView.loadUrl(String.format("javascript:setMeaningContent('%s','%s');", UrlEncoder.encode(htmlText), array.toString()));
	        webView.loadUrl(String.format("javascript:switchToTapMode(null);"));
	        webView.loadUrl(String.format("javascript:scrollToTopPage();"));
		}

		public String buildMeaningHtml(List<MeaningEntry> meanings, String selectedText, WebView meaningView)
		{
			// Builds one filled template per meaning and concatenates them in list order.
			String result ="";
			for (MeaningEntry meaning : meanings) 
			{
				Document doc =Jsoup.parse(meaning.getHtml());
				Elements images= doc.select("img");

				for (Iterator<Element> iterator = images.iterator(); iterator.hasNext();) 
				{
					Element image = iterator.next();
					// For dictionaries without resources, only images whose class starts with "db"
					// are kept and the rest are removed. Otherwise each src is prefixed with the
					// dictionary folder path plus "res/", so "a.png" becomes getDictPath(folder) +
					// "res/a.png".
					if (meaning.dict.hasResources == false)
					{
						if (image.attr("class") !=null && image.attr("class").indexOf("db") == 0)
						{
							
						}
						else
							image.remove();
					}
					else
					{
						String imagePath = image.attr("src");
						if (imagePath !=null)
						{
							imagePath =ResourcePaths.getDictPath(meaning.dict.folderPath) +"res/" + imagePath;
							image.attr("src", imagePath);
						}
					}
				}
				// For this one dictionary id, bold, link and line-break elements are removed, and
				// below its " by " text is cut out.
				if (meaning.dict.getId().equals("shabdkosh"))
				{
					Elements boldElements = doc.select("b");
					for (Iterator<Element> iterator = boldElements.iterator(); iterator.hasNext();) 
					{
						Element next = iterator.next();
						next.remove();
					}
					
					Elements linkElements = doc.select("a");
					for (Iterator<Element> iterator = linkElements.iterator(); iterator.hasNext();) 
					{
						Element next = iterator.next();
						next.remove();
					}
					
					Elements brs = doc.select("br");
					for (Iterator<Element> iterator = brs.iterator(); iterator.hasNext();) {
						Element next = iterator.next();
						next.remove();	
					}

				}
				String meaningHtml = doc.body().html();
				if (meaning.dict.getId().equals("shabdkosh"))
				{
					meaningHtml = meaningHtml.replace(" by ", "");
				}

				String template = meaningTemplate.replace("__DICT_ID__", meaning.dict.getId());
				// Online entries start hidden; their content arrives later through the lookup
				// callback and showMeaning.
				if (meaning.dict.isOnline() == true)
				{
					template = template.replace("__DISPLAY__", "display:none;");
				}
				else
				{
					template = template.replace("__DISPLAY__", "display:block;");
				}
				
				template = template.replace("__DICT_NAME__", meaning.dict.getName());
				// The word is HTML-escaped, but the meaning HTML is inserted as it is.
				template = template.replace("__DICT_WORD__", TextUtils.htmlEncode(meaning.word));
				template = template.replace("__DICT_MEANING__", meaningHtml);
				result +=template;
				if (meaning.dict.isOnline() == true)
				{
					((DictProvider)meaning.dict).lookup(selectedText, new DictProvider.ResultCallback() {
						
						@Override
						public void onError(DictProvider dict, String searchedWord) 
						{

						}
												
						@Override
						public void onResult(DictProvider dict, String searchedWord, Object results, boolean hasResults) 
						{

							// Results from these three shared providers are not shown here; other
							// providers' results reach showMeaning only if they are DictGroup
							// instances.
							if (dict == SyncManager.getInstance().dictionaryController || dict ==SyncManager.getInstance().urbanProvider ||
									(dict !=null && dict == SyncManager.getInstance().onlineProvider))
							{
							}
							else
							{
								if (dict !=null && dict instanceof DictGroup)
									showMeaning(dict, selectedText, hasResults, results, dict.getId());
							}						
						}
					});
				}
			}
			return result;
		}
		
		
		public void speakWord(String word)
		{
			// Speaks the trimmed text of the lookup field, not the argument, which is passed
			// through as the second speak parameter; empty text speaks nothing.
			String sentence = "";
			if (quickLookupEditText != null)
				sentence =  quickLookupEditText.getText().toString().trim();
			if (sentence.length() > 0)
			{
				SpeechPlayer.getInstance().speak(sentence, word, true, false, 0);
			}			
		}

		// dbevent://onDictSpeakerClicked&dictId: the speaker of a dictionary block in the quick lookup page
		public void onDictSpeakerClicked(WebView view, String dictId)
		{
			speakWord(null);
		}

		public boolean canGoBack() {
			if (meaningWebView !=null)
				return meaningWebView.canGoBack();
			return false;
		}


				
		public void showQuickLookup(boolean showMeaning)
		{
			// Shows the panel and reloads the lookup asset; results appear once that load
			// finishes.
			if (quickLookupEditText.getText() !=null)
			{
				setQuickLookupVisible(true);
				String uri = getQuickLookupUrl();
				quickLookupWebView.loadUrl(uri);
			}
		}

		private void setQuickLookupVisible(boolean visible) {
			if (visible)
			{
				quickLookupView.setVisibility(View.VISIBLE);
			}
			else
			{
				quickLookupView.setVisibility(View.GONE);
				
			}
			
		}

		private void toggleBookmark() 
		{
			// Empty text is ignored. Otherwise the word is removed if bookmarked and added if not;
			// the list is saved and the icon updated either way.
			String word = quickLookupEditText.getText().toString();
			if (word.length() <= 0) return;
			
			if (AppState.getInstance().bookmarkList.contains(word) == true)
			{
				AppState.getInstance().bookmarkList.remove(word);
				AppState.getInstance().bookmarkList.save(true);
				
				updateBookmarkIcon();				
			}
			else
			{
				AppState.getInstance().bookmarkList.addWord(word);
				AppState.getInstance().bookmarkList.save(true);
				
				updateBookmarkIcon();				
			}
		}
			
		private void updateBookmarkIcon()
		{
			String word = quickLookupEditText.getText().toString();
			// With empty text the icon is left as it was.
			if (word.length() <= 0) return;
			
			if (word.length() > 0)
			{
				if (AppState.getInstance().bookmarkList.contains(word) == true)
				{
					bookmarkButton.setImageResource(R.drawable.ic_favorite_item_48dp);
				}
				else
				{
					bookmarkButton.setImageResource(R.drawable.ic_add_favorite_48dp);
				}
			}

		}
		
	
		@Subscribe(threadMode = ThreadMode.MAIN)
	    public void onMessageEvent(DownloadEvent event) {
	        // Only TRANSLATE_NOW is handled here; other DownloadEvent messages are left to other
	        // subscribers.
	        if(event !=null && event.message.equals("TRANSLATE_NOW"))
	        {
				lookupSelectedText();

	        }
	    }
	    
		private void lookupSelectedText()
		{
			// evaluateJavascript returns a JSON value, so a string result comes wrapped in double
			// quotes; the strip character set includes the double quote along with common
			// punctuation.
			meaningWebView.evaluateJavascript("(function(){return window.getSelection().toString()})()",
				    new ValueCallback<String>() {
			   			@Override
			   			public void onReceiveValue(String selectedText) 
			   			{
			   				if (selectedText !=null && selectedText.trim().length() > 0)
			   				{
			   					selectedText =StringUtils.strip(selectedText, ".,?'\";:!|/()[]{}-_");
			   					

			   					quickLookupEditText.setText(selectedText.trim());
			   					// Passes the inverse of the QUICK_LOOKUP preference, which
			   					// defaults to true.
			   					showQuickLookup(!DictBoxApp.getPrefs().optBoolean(PrefKeys.QUICK_LOOKUP, true));
			   				}
			   				// The action mode is closed whether or not any text was found.
			   				if (getActivity() !=null)
			   					((WebBrowserActivity)getActivity()).finishActionMode();
				
			   			}
			   	}
			);				
		}

        @Override
        public void onStart() 
        {
            super.onStart();
			// Registered only while started, so TRANSLATE_NOW events are not delivered here while
			// the fragment is stopped.
			EventBus.getDefault().register(this);
        }

        @Override
        public void onStop() 
        {
            super.onStop();
            EventBus.getDefault().unregister(this);
        }
	}	
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_browser);
		
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


		ttsController=new SpeechHelper();
		// This activity serves as both the context and the init listener for the speech helper.
		ttsController.init(true, this, this);
		
		loadDefaultSites();
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		// The list fragment is the first content; browser fragments replace it and go on the back
		// stack.
		ft.add(R.id.fragment_content, new HistoryFragment());
		ft.commit();
		
		
	}

	@Override
	public void onBackPressed() 
	{
		
		
		// Back first moves back through the browsed page's history; only when it has none does
		// default handling pop the back stack or close the activity.
		Fragment frag = getSupportFragmentManager().findFragmentById(R.id.fragment_content);

		if (frag != null && frag instanceof SiteBrowserFragment)
		{
			SiteBrowserFragment browserFragment = (SiteBrowserFragment)frag;
			if (browserFragment.canGoBack())
				browserFragment.goBack();
			else
				super.onBackPressed();
		}
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		// The speech helper is shut down before the activity is destroyed.
		if (ttsController != null)
			ttsController.shutdown();
		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		if (ttsController != null)
			ttsController.onInit(status);			
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Exceptions from the base class are ignored so the speech helper still receives the
		// result.
		try {
			super.onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			
		}
		if (ttsController != null)
			ttsController.onActivityResult(requestCode, resultCode, data, this, this);	
	}
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownloadEvent event) {
        // Both this activity and the browser fragment receive DownloadEvent; this one acts only on
        // TRY_PLAY_OFFLINE.
        if(event.message.equals("TRY_PLAY_OFFLINE"))
        {
        	if (ttsController != null)
        		ttsController.speakOffline(event.word, event.language, true);
        }
    }
    
	@Override
	public void onActionModeStarted(ActionMode mode) {
		Menu menu = mode.getMenu();
		actionMode = mode;
		// Adds an always-shown item to each text selection action mode; its click posts
		// TRANSLATE_NOW and returns false, so the click is not reported as consumed.
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, "DB Translate")
		.setEnabled(true).
		setVisible(true).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
	                
	                @Override
	                public boolean onMenuItemClick(MenuItem item) {
	                	if (item != null && item.getTitle() !=null && item.getTitle().equals("DB Translate"))
	                	{
	                		postTranslateNow();
	                	}
	                	return false;
	                }
	            })
	            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		super.onActionModeStarted(mode);
	}
    @Override
    protected void onStart() 
    {
        super.onStart();
        registerEventBus();
    }

    @Override
    protected void onStop() 
    {
        super.onStop();
        try {
			// App data is saved on every stop, with any failure ignored, before event delivery
			// stops.
			AppData.getInstance().save();
		} catch (Exception ex) {
		}
        unregisterEventBus();
    }
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{

		switch (item.getItemId()) 
		{
		case android.R.id.home:
			// The up arrow behaves the same as back, including going back in the page history.
			onBackPressed();
			return true;


		default:
			break;
		}	
		return super.onOptionsItemSelected(item);
	}	
		
}
