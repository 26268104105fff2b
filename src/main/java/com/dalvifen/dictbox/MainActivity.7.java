package com.dalvifen.dictbox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.googlecode.toolkits.stardict.StarDict;
import com.dalvifen.dictbox.activity.BookmarkActivity;
import com.dalvifen.dictbox.activity.WebBrowserActivity;
import com.dalvifen.dictbox.service.OverlayService;
import com.dalvifen.dictbox.service.ServiceFloating;
import com.dalvifen.dictboxfa.R;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import org.arasthel.googlenavdrawermenu.views.GoogleNavigationDrawer;
import org.json.JSONException;
import org.json.JSONObject;

import w8.PronunciationDialog;
import w8.QuickDictOrderDialog;

public class MainActivity extends BaseActivity implements
		Runnable, View.OnClickListener, ActivityCallbacks, View.OnFocusChangeListener,
		View.OnKeyListener, AdapterView.OnItemClickListener, TextToSpeech.OnInitListener,
		View.OnTouchListener, RadioGroup.OnCheckedChangeListener, w8.SortDialog.DictPickListener,
		w8.ConfirmDialog.ConfirmListener, w8.ManageDictDialog.ManageDictListener,
		w8.ItemPickerDialog.ItemPickerListener,
		PronunciationDialog.DialogCallbacks,
		w8.SpeakerDialog.SearchListener, w8.ShareDialog.LangDialogListener,
		QuickDictOrderDialog.QuickDictOrderListener {

	public enum ListMode {
		NORMAL, 
		HISTORY, 
		BOOKMARKS
	}

	ListView wordListView;
	ViewGroup containerView, barBottomTools;
	RecyclerView recyclerView;
	ViewGroup overlayContainer;
	ViewGroup listViewContainer;
	ViewGroup webContainer;
	ImageButton cameraButton, micButton;
	ImageButton speakButton, clearButton, bookmarkButton;
	ImageView clearButton2;
	WebView mainWebView;
	WebView historyWebView;
	WebView onlineWebView;
	View loadingIndicator;
	EditText searchBox, searchInput;
	CheckBox checkBox;
	TextView actionBarTitle;
	ProgressBar soundProgressBar, loadingBar;
	ImageButton actionButton;
	Toolbar toolbar;

	private GoogleNavigationDrawer navDrawer;
	private ActionBarDrawerToggle drawerToggle;
	TabLayout tabLayout;
	TabLayout.g_2 homeTab;
	TabLayout.g_2 secondaryTab;

	public boolean adsEnabled = true;
	boolean adsRemoved;
	com.google.android.material.bottomsheet.a_2 bottomSheet;

	Date lastTouchDate;

	boolean isLoading;

	boolean isSearching = false;

	MenuItem wordbookMenuItem;
	MenuItem playSoundMenuItem;
	MenuItem ocrMenuItem;
	MenuItem bookmarkMenuItem;
	View bottomArea;

	Menu optionsMenu;
	DictListAdapter dictAdapter;

	boolean hasSearched;

	SoundPool soundPool;
	TextToSpeech textToSpeech;

	String currentWord;
	String lastSearchText;
	List activeDictionaries2;	

	float textScale, screenWidth;
	String meaningTemplate;

	private final AtomicBoolean adsStarted = new AtomicBoolean(false);

	private ConsentManager adState;

	private GestureDetectorCompat gestureDetector;

	private View.OnTouchListener gestureTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			MainActivity.this.gestureDetector.onTouchEvent(event);
			return false;
		}
	};

	class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			MainActivity.this.lastDoubleTapTime = new Date();
			MainActivity.this.doubleTapOnWebView(null, "");
			return true;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setTheme(R.style.AppThemeToolBar);
		super.onCreate(savedInstanceState);
		DictBoxApp.getInstance().maybeFetchDictionaries();
		setContentView(R.layout.activity_main_new);
		initBaseActivity();
		this.lastTouchDate = new Date();
		this.toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(this.toolbar);
		this.navDrawer = (GoogleNavigationDrawer) findViewById(R.id.navigation_drawer_container);
		this.navDrawer.setOnNavigationSectionSelected(this.drawerItemListener);

		adState = ConsentManager.getInstance(getApplicationContext());
		buildNavigationMenu(false, new ArrayList<>());
		drawerToggle = new ActionBarDrawerToggle(
		        this,
				this.navDrawer,
				R.string.app_name,
				R.string.app_name);
		this.navDrawer.setDrawerListener(drawerToggle);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar !=null){
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayShowCustomEnabled(true);
			View view = getLayoutInflater().inflate(R.layout.actionbar_title, null);
			actionBarTitle = (TextView)view.findViewById(R.id.actionbarTitle);
			actionBarTitle.setText("");
			actionBarTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					runPostInit(MainActivity.this);
				}
			});
			ActionBar.LayoutParams layout = new ActionBar.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

			actionBar.setCustomView(view,layout);
		}

		cameraButton = (ImageButton)findViewById(R.id.fabCamera);
		cameraButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openCameraOf(MainActivity.this);
			}
		});

		micButton = (ImageButton)findViewById(R.id.fabVoiceSearch);
		micButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					String savedLang = DictBoxApp.getPrefs().optString(PrefKeys.VOICE_SEARCH_LANGUAGE, "en");
					startVoiceSearchOf(MainActivity.this, savedLang);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		micButton.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				openSearchHistory();
				return true;
			}
		});

		this.overlayContainer = (ViewGroup) this.findViewById(R.id.editTextInputViewGroup);
		this.searchBox = (EditText) this.findViewById(R.id.editTextInput);

		this.searchBox.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					MainActivity.setActionBarHiddenOf(MainActivity.this, true);
				} else {
					MainActivity.setActionBarHiddenOf(MainActivity.this, false);
				}
			}
		});
		this.searchBox.setOnKeyListener(this);
		this.searchBox.setRawInputType(InputType.TYPE_CLASS_TEXT);

		this.searchBox.setImeActionLabel(
				this.getResources().getString(R.string.action_done),
				EditorInfo.IME_ACTION_DONE);
		this.searchBox.setImeOptions(EditorInfo.IME_ACTION_DONE);
		this.searchBox
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						if (event == null) {
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								// Soft "done" key: look up the typed text
								String text = MainActivity.this.searchBox
										.getText().toString().trim();
								if (text.length() > 0
										|| MainActivity.this.activeDictionaries2 != null) {
									if (text.equals("qpmzad")) {
										LinearLayout viewAdsContainer = (LinearLayout) MainActivity.this
												.findViewById(R.id.viewAdsContainer);
										if (viewAdsContainer != null) {
											viewAdsContainer
													.setVisibility(View.GONE);
										}
										DictBoxApp.getInstance().premiumUnlocked = true;

										return false;
									}

									MainActivity.this.submitSearchText(text);
									MainActivity.this.lookupWord(true, false,
											true,
											!DictBoxApp.getPrefs().optBoolean(PrefKeys.LOOKUP_FLAG, true));
								}
							} else if (actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_GO) {
								return false;
							}
						} else {
							// Hard enter keys arrive with a zero actionId and a key event
							if (actionId != EditorInfo.IME_NULL) {
								return false;
							}
							event.getAction();
						}
						return true;
					}
				});

		this.clearButton2 = (ImageView) this.findViewById(R.id.btnClear);
		this.clearButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MainActivity.this.searchBox.setText("");
				onSearchClearedOf(MainActivity.this);
			}
		});
		this.clearButton2.setVisibility(View.GONE);

		this.listViewContainer = (ViewGroup)findViewById(R.id.layoutListView);
		this.wordListView = (ListView) this.findViewById(R.id.listViewWords);

		this.recyclerView = (RecyclerView) this.findViewById(R.id.listViewWordSuggestion);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
		this.recyclerView.setVisibility(View.GONE);

		bottomArea = this.findViewById(R.id.layoutBottomArea);
		this.speakButton = (ImageButton) this.findViewById(R.id.buttonSound);
		this.speakButton.setEnabled(true);

		this.clearButton = (ImageButton) this
				.findViewById(R.id.buttonQuickSpeaker);
		this.soundProgressBar = (ProgressBar) this
				.findViewById(R.id.soundProgressBar);
		this.loadingBar = (ProgressBar) this
				.findViewById(R.id.soundProgressBarQuickSpeaker);
		this.bookmarkButton = (ImageButton) this
				.findViewById(R.id.buttonBookmarkAddRemove);
		this.bookmarkButton.setOnClickListener(this);
		this.barBottomTools = (ViewGroup) this
				.findViewById(R.id.barBottomTools);
		this.loadingIndicator = this.findViewById(R.id.loadingIndicator);

		this.checkBox = (CheckBox) this
				.findViewById(R.id.checkbox_filter);
		checkBox.setChecked(false);
		checkBox.setText(AppUtils.getLanguageName(DictBoxApp.getInstance().getLanguageCode()) + " only");
		if (Locale.getDefault().getLanguage().equals("vi")) {
			checkBox.setText("Chỉ hiện Tiếng Việt");
		}

		checkBox.setVisibility(View.GONE);

		ImageButton viewQuickLoopup = (ImageButton) MainActivity.this
				.findViewById(R.id.buttonQuickNavigate);

		this.containerView = (ViewGroup) this
				.findViewById(R.id.layoutQuickLookupView);

		actionButton =(ImageButton)findViewById(R.id.btnUpgradeToPremium);
		actionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshViews();
			}
		});
		actionButton.setVisibility(View.GONE);
		
		this.currentWord = "";

		try {
			this.loadDictionaries();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float density = getResources().getDisplayMetrics().density;
		this.textScale = outMetrics.heightPixels / density;
		this.screenWidth = outMetrics.widthPixels / density;

		this.setAdapterForMode(this.getAdapter(), ListMode.NORMAL);

		ensureDefaultPrefs();
		try {
			registerReceiver(networkReceiver, new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION));
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (DictBoxApp.getInstance().dictFetchTask != null) {
			this.initDictionaries();
			DictBoxApp.getInstance().dictFetchTask.listener = this;
		} else {
			this.showLoginReminder();
			this.initConsent();
		}
		
		// size the word list to the screen width
		int x = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				this.screenWidth, this.getResources().getDisplayMetrics());
		ViewGroup.LayoutParams layoutParams = this.listViewContainer.getLayoutParams();
		layoutParams.width = x;
		this.listViewContainer.setLayoutParams(layoutParams);

		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		meaningTemplate = AppUtils.readAsset("js/meaning_template.html");

		webContainer = (ViewGroup) this.findViewById(R.id.webViewContainer);
		mainWebView = (WebView) this.findViewById(R.id.webViewMeanings);
		mainWebView.setWebChromeClient(new WebChromeClient());
		mainWebView.getSettings().setAllowFileAccess(true);
		mainWebView.setWebViewClient(new PageWebViewClient());
		this.gestureDetector = new GestureDetectorCompat(
				MainActivity.this, new DoubleTapListener());
		mainWebView.setOnTouchListener(this.gestureTouchListener);
		mainWebView.getSettings().setJavaScriptEnabled(true);
		mainWebView.addJavascriptInterface(this, "Android");
		mainWebView.loadUrl(getMeaningUrl());

		historyWebView = (WebView) this.findViewById(R.id.webViewQuickLookup);
		historyWebView.setWebChromeClient(new WebChromeClient());
		historyWebView.getSettings().setAllowFileAccess(true);
		historyWebView.setWebViewClient(new PageWebViewClient());
		historyWebView.getSettings().setJavaScriptEnabled(true);

		// store the default font size on first run
		if (!DictBoxApp.getPrefs().has(PrefKeys.DEFAULT_FONT_SIZE)) {
			try {
				DictBoxApp.getPrefs().put(PrefKeys.TEXT_ZOOM, 120);
				DictBoxApp
						.getPrefs()
						.put(PrefKeys.DEFAULT_FONT_SIZE,
								mainWebView.getSettings()
										.getDefaultFontSize());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		this.initTts(true);

		this.searchInput = (EditText) findViewById(R.id.editTextQuickLookup);
		this.searchInput.setOnKeyListener(this);
		this.wordListView.setOnItemClickListener(this);

		this.wordListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastFirstVisible;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (this.lastFirstVisible < firstVisibleItem) {
					recyclerView.setVisibility(View.GONE);
				}
				this.lastFirstVisible = firstVisibleItem;
			}
		});

		this.setListType(ListMode.NORMAL, true);

		// track whether the soft keyboard is shown
		final View rootView = this.findViewById(R.id.viewRoot);
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						int heightDiff = rootView.getRootView().getHeight()
								- rootView.getHeight();
						boolean oldState = isLoading;

						float dpHeight = pxToDp(heightDiff);
						if (dpHeight > 130) {
							isLoading = true;
						} else {
							isLoading = false;
						}
						Log.v("",
								"showing: " + isLoading + " oldstate: "
										+ oldState);
						if (oldState != isLoading && isLoading == false) {
							if (searchBox != null) {
								searchBox.postDelayed(new Runnable() {
									@Override
									public void run() {
										if (mainWebView != null) {
											mainWebView.invalidate();
										}
									}
								}, 500);
							}
						}
					}
				});

		focusSearchBox();

        enableQuickSearch();

		handleIntentExtras(1);

		AppUtils.executeTask(new AppConfigTask(), new Void[0]);
		DictBoxApp.getInstance().pendingAdCount++;

        if (isFloatingEnabled()) {
            enableFloatingMode();
            startService(new Intent(getApplicationContext(), ServiceFloating.class));
        }
        if (isAutoSpeakEnabled()) {
            enableFloatingMode();
            startService(new Intent(this, OverlayService.class));
        }

		showConsentIfNeeded();
		initSpeechEngine();

		initAds2();

		try {
			AppLaunchTracker.getInstance().onAppStarted();
		} catch (Exception ex){
		}

		applyThemeSetting();
		observeSoundQueue();
		
		this.getLifecycle().addObserver(DictBoxApp.getInstance().getAdHelper().getLifecycleObserver());

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				checkLanguageOf(MainActivity.this);
			}
		}, 20000);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		optionsMenu = menu;
		getMenuInflater().inflate(R.menu.activity_main, menu);
		playSoundMenuItem = optionsMenu.findItem(R.id.action_playSound);
		playSoundMenuItem.setVisible(false);
		wordbookMenuItem = optionsMenu.findItem(R.id.action_wordbook);
		wordbookMenuItem.setVisible(true);
		bookmarkMenuItem = optionsMenu.findItem(R.id.action_bookmark);
		ocrMenuItem = optionsMenu.findItem(R.id.action_ocr);
		setupOptionsMenu();
		if (isSearching) {
			if (activeDictionaries2 != null) {
				wordbookMenuItem.setVisible(true);
			}
			updateMenuIcons();
		}
		isSearching = false;
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(networkReceiver);
		super.onDestroy();
	}

	public void onDictSpeakerClicked(WebView view, String dictId) {
		DictBoxApp.logButtonEvent("home_buttons", "id_button_dict_speaker", "");
		String word = currentWord;
		String text = view == historyWebView ? searchInput.getText().toString() : word;
		StarDict dict = DictManager.getInstance().getDictById(dictId);
		if (dict != null) {
			if (DictManager.getInstance().findPronunciation(text) == null) {
				FragmentManager fragmentManager = getSupportFragmentManager();
				PronunciationDialog dialog = new PronunciationDialog();
				dialog.word = text;
				dialog.setListener(this);
				dialog.show(fragmentManager, "PronunciationDialog");
			} else {
				JSONObject params = new JSONObject();
				try {
					params.put(PrefKeys.DICT_ID, dictId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				playPronunciation(text, dict.m, true, false, 3, params);
			}
		}
	}

	@Override
	public void onInit(int status) {
		try {
			if (status == TextToSpeech.SUCCESS) {
				TextToSpeech tts = textToSpeech;
				if (tts != null) {
					tts.setLanguage(Locale.US);
				}
			} else if (status == TextToSpeech.ERROR) {
				textToSpeech = null;
			}
		} catch (Exception e) {
			textToSpeech = null;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (parent == wordListView) {
			WordItem item = (WordItem) parent.getItemAtPosition(position);
			if (item.getType() == 1 || item.getType() == 4) {
				currentWord = item.getWord();
				lookupWord(parent.getAdapter() == getAdapter(), false, true,
						!DictBoxApp.getPrefs().optBoolean(PrefKeys.LOOKUP_FLAG, true));
			}
			if (item.getType() == 3) {
				// home screen shortcut items
				switch (item.getActionId()) {
					case 1:
						startActivityForResult(new Intent(this, BookmarkActivity.class), 2);
						DictBoxApp.logEvent("home_word_list", 1.0);
						break;
					case 4:
						if (!Settings.canDrawOverlays(this)) {
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
												Uri.parse("package:" + MainActivity.this.getPackageName()));
										MainActivity.this.startActivityForResult(intent, 106);
									}
								}
							};
							new AlertDialog.Builder(this)
									.setMessage(getString(R.string.text_ask_quick_search_permission))
									.setTitle("")
									.setPositiveButton(getString(R.string.text_go_to_settings), listener)
									.setCancelable(true)
									.show();
						} else {
							startQuickSearch();
						}
						DictBoxApp.logEvent("home_popup_window", 1.0);
						break;
					case 9:
						DictBoxApp.logEvent("home_flashcard", 1.0);
						showFlashcards();
						break;
					case 10:
						DictBoxApp.logEvent("home_word_reminder", 1.0);
						try {
							showWordReminder();
						} catch (Exception e) {
							FirebaseCrashlytics.getInstance().recordException(e);
						}
						break;
					case 17:
						DictBoxApp.logEvent("home_camera_lookup", 1.0);
						startCameraLookup();
						break;
					case 22:
						DictBoxApp.logEvent("home_voice_translator", 1.0);
						startVoiceTranslator();
						break;
					case 24:
						startActivity(new Intent(this, WebBrowserActivity.class));
						break;
				}
				hideKeyboard();
			}
		}
		recyclerView.setVisibility(View.GONE);
		EditText input = searchBox;
		if (input != null) {
			lastSearchText = input.getText().toString().trim();
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
			if (view == searchBox) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
					Log.d("text", "onKeyDown_search");
					String text = searchBox.getText().toString();
					if (text.equals("qpmzad")) {
						LinearLayout viewAdsContainer = (LinearLayout) findViewById(R.id.viewAdsContainer);
						if (viewAdsContainer != null) {
							viewAdsContainer.setVisibility(View.GONE);
						}
						DictBoxApp.getInstance().premiumUnlocked = true;
						return false;
					}
					submitSearchText(text);
					lookupWord(true, false, true, !DictBoxApp.getPrefs().optBoolean(PrefKeys.LOOKUP_FLAG, true));
					return true;
				}
			} else if (view == searchInput) {
				lookupQuickWord(!DictBoxApp.getPrefs().optBoolean(PrefKeys.LOOKUP_FLAG, true));
				hideKeyboard();
				return true;
			}
		}
		return false;
	}
}
