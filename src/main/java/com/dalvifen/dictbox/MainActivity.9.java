package com.dalvifen.dictbox;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.material.tabs.TabLayout;
import com.dalvifen.dictbox.model.DictMenuEvent;
import com.dalvifen.dictboxfa.R;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import dialogs.ActionListener;
import dialogs.DialogListeners;
import dialogs.ListPopupDialog;
import textutil.StringUtils;

public class MainActivity extends BaseActivity implements Runnable, View.OnClickListener,  ActivityCallbacks,  View.OnFocusChangeListener,
		 View.OnKeyListener, AdapterView.OnItemClickListener, TextToSpeech.OnInitListener, 
		 View.OnTouchListener, RadioGroup.OnCheckedChangeListener,
		 dialogs.SortDialog.DictPickListener, dialogs.ConfirmDialog.ConfirmListener, dialogs.ManageDictDialog.ManageDictListener, dialogs.ItemPickerDialog.ItemPickerListener, DialogListeners.DialogCallbacks, dialogs.SpeakerDialog.SearchListener, dialogs.ShareDialog.LangDialogListener, ActionListener.QuickDictOrderListener {

	public boolean adsEnabled = true;

	com.google.android.material.bottomsheet.a_2 bottomSheet;

	EditText searchBox;
	EditText searchInput;

	ListView wordListView;

    TabLayout.g_2 homeTab;
    TabLayout.g_2 secondaryTab;

	WebView mainWebView;

	WebView historyWebView;

	WebView onlineWebView;

	ViewGroup webContainer;

	ProgressBar loadingBar;

	boolean fromMenu;
	boolean isLoading;

	Toolbar toolbar;

	public List results;

	boolean hasSearched;

	String currentWord;

	List activeDictionaries2;
	List hiddenDicts;

	ViewGroup containerView;

	CheckBox checkBox;

	// set when the search box text is changed by code, so the next change is ignored
	boolean fromSuggestion;

	ImageButton actionButton;

	Date lastDoubleTapTime;
	Date lastWLinkDate;
	Date lastTouchDate;

	public class DictListAdapter extends BaseAdapter  implements  DictAdapterItem{

		private class WordViewHolder{
			TextView title;
			TextView subtitle;
			ImageButton bookmarkButton;
			ImageButton deleteButton;
			FrameLayout speakerFrame;
			ImageButton speakerButton;
			ProgressBar progressBar;
		}
		
		private class AdViewHolder{
			TemplateView template;

			public void bindViews(View view) {
				template = (TemplateView) view.findViewById(R.id.item_template);
			}
		}


		private class FeatureViewHolder{
			TextView titleView;
			TextView descriptionView;
			ImageView iconView;
		}
		
		LayoutInflater inflater;
		WordItem[] items;
		Context context;
		public DictListAdapter(Context context, WordItem[] items) {
			this.items = items;
			 this.context = context;
			 this.inflater = LayoutInflater.from(context);
		}

		@Override
		public void refreshRowForText(String text) {
			// Only rows on screen are rebound. The child index is the adapter position minus the
			// first visible position.
			int first = wordListView.getFirstVisiblePosition();
			for (int i = first; i <= wordListView.getLastVisiblePosition(); i++) {
		        if (i < 0 || i >= items.length) {
		            continue;
		        }
		        if (items[i].getWord().equals(text)) {
					View view = wordListView.getChildAt(i-first);
		        	// Calling getView with the existing child view rebinds that row in place,
		        	// without notifying the whole list. Only the first row with the word is
		        	// updated.
		        	wordListView.getAdapter().getView(i, view, wordListView);
		        	return;
		        }
		    }
		}

		@Override
		public int getItemViewType(int position) {
			return items[position].getType();
		}

		@Override
		public int getCount() {
			if (items != null)
			return items.length;
			
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			int type = this.getItemViewType(position);
			
			if (type == 2) {
				AdViewHolder viewHolder;
				View view = convertView;
				if (view == null) {

					viewHolder = new AdViewHolder();
					view = inflater.inflate(R.layout.listview_item_native_ads_template, parent, false);
					viewHolder.bindViews(view);
					view.setTag(viewHolder);
					return view;
				}
				else
				{
					// A recycled view from another cell type has a different holder tag, so a new
					// view is inflated instead of reusing it.
					if (!(view.getTag() instanceof AdViewHolder)) {
						viewHolder = new AdViewHolder();
						view = inflater.inflate(R.layout.listview_item_native_ads_template, parent, false);
						viewHolder.bindViews(view);
						view.setTag(viewHolder);
						return view;

					} else {
						viewHolder = (AdViewHolder) view.getTag();
						return view;
					}
				}
				
			}
			else if (type ==3)
			{
				//Feature cell
				FeatureViewHolder viewHolder;
				View view = convertView;
				if (view == null) {
					viewHolder = new FeatureViewHolder();
					view = inflater.inflate(R.layout.listview_item_feature, parent, false);
					viewHolder.iconView = view.findViewById(R.id.imgFeatureIcon);
					viewHolder.titleView = view.findViewById(R.id.tvFeature);
					viewHolder.descriptionView = view.findViewById(R.id.tvFeatureDes);
					view.setTag(viewHolder);
				}
				else
				{
					if (!(view.getTag() instanceof FeatureViewHolder)) {
						viewHolder = new FeatureViewHolder();
						view = inflater.inflate(R.layout.listview_item_feature, parent, false);
						viewHolder.iconView = view.findViewById(R.id.imgFeatureIcon);
						viewHolder.titleView = view.findViewById(R.id.tvFeature);
						viewHolder.descriptionView = view.findViewById(R.id.tvFeatureDes);
						view.setTag(viewHolder);
					} else {
						viewHolder = (FeatureViewHolder) view.getTag();
					}
				}

				WordItem item = items[position];
				viewHolder.titleView.setText(item.getWord());

					viewHolder.iconView.setImageResource(item.getIconResId());
				
				viewHolder.descriptionView.setText(item.getDescription());

				return view;
			}
			else if (type != 1 && type != 4)
			{
				// unknown cell type
				return convertView;
			}
			else
			{//word cell
				WordViewHolder viewHolder;
				View view = convertView;
				if (view == null) {

					viewHolder = new WordViewHolder();
					view = inflater.inflate(R.layout.listview_item_word, parent, false);
					viewHolder.title = view.findViewById(R.id.textView);
					viewHolder.subtitle = view.findViewById(R.id.textViewSub);
					viewHolder.bookmarkButton = view.findViewById(R.id.listBookMark);
					viewHolder.deleteButton = view.findViewById(R.id.buttonDelete);
					viewHolder.speakerFrame = view.findViewById(R.id.frameSpeaker);
					viewHolder.speakerButton = view.findViewById(R.id.buttonSpeaker);
					viewHolder.progressBar = view.findViewById(R.id.soundProgressBar);
					view.setTag(viewHolder);
				}
				else 
				{
					if (!(view.getTag() instanceof WordViewHolder)) {
						viewHolder = new WordViewHolder();
						view = inflater.inflate(R.layout.listview_item_word, parent, false);
						viewHolder.title = view.findViewById(R.id.textView);
						viewHolder.subtitle = view.findViewById(R.id.textViewSub);
						viewHolder.bookmarkButton = view.findViewById(R.id.listBookMark);
						viewHolder.deleteButton = view.findViewById(R.id.buttonDelete);
						viewHolder.speakerFrame = view.findViewById(R.id.frameSpeaker);
						viewHolder.speakerButton = view.findViewById(R.id.buttonSpeaker);
						viewHolder.progressBar = view.findViewById(R.id.soundProgressBar);
						view.setTag(viewHolder);
					} else {
						viewHolder = (WordViewHolder) view.getTag();
					}
				}

				final WordItem item = items[position];
				final String word = item.getWord();


				// Typeface, colour, line counts and visibility are reset on every bind. Recycled
				// rows may still carry the online-row styling applied below.
				viewHolder.title.setTypeface(null, Typeface.BOLD);
				viewHolder.title.setTextColor(getResources().getColor(R.color.primary_text_color));
				viewHolder.title.setText(word);
                viewHolder.title.setTag(word);
				viewHolder.subtitle.setVisibility(View.GONE);
				
				// display mean
				if (adsEnabled == true && item.isOnlineItem() == false)
				{
					if (item.getSubtitle() != null && item.getSubtitle().length() > 0)
					{
						viewHolder.subtitle.setVisibility(View.VISIBLE);
						viewHolder.subtitle.setText(item.getSubtitle());
					}
					else
					{
						// meaning already available
						if (SyncManager.getInstance().hasMeaning(word)) {
							viewHolder.subtitle.setVisibility(View.VISIBLE);
							viewHolder.subtitle.setText(SyncManager.getInstance().getMeaning(word));
						}
						else {
							// otherwise fetch the meaning if the row is still visible
							viewHolder.subtitle.setVisibility(View.VISIBLE);
							viewHolder.subtitle.setText("");
                            // The position is captured at bind time. After 300 ms the fetch runs
                            // only if that position is still on screen, so rows scrolled past
                            // quickly are never fetched.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (position >= wordListView.getFirstVisiblePosition() && position <= wordListView.getLastVisiblePosition()) {
                                        SyncManager.getInstance().fetchMeaning(word, DictListAdapter.this);
                                    }
                                }
                            }, 300);
                        }
					}
				}
				else
				{
					viewHolder.subtitle.setVisibility(View.GONE);

					viewHolder.subtitle.setText(item.getDescription());
				}
				
				
				// bookmark button
				viewHolder.bookmarkButton.setTag(position);
                viewHolder.bookmarkButton.setVisibility(View.VISIBLE);
				// Focusable buttons inside a ListView row stop the row itself from receiving item
				// clicks, so all row buttons are made non-focusable.
				viewHolder.bookmarkButton.setFocusable(false);

				if (AppState.getInstance().bookmarks.contains(item.getWord())) {
					viewHolder.bookmarkButton.setImageResource(R.drawable.ic_favorite_red_24dp);
				}else
					viewHolder.bookmarkButton.setImageResource(R.drawable.ic_favorite_grey_24dp);

				viewHolder.bookmarkButton.setOnClickListener(bookmarkClickListener);

				
				// delete button
				viewHolder.deleteButton.setVisibility(View.GONE);

				// speaker button
				if (item.isLoading())
				{
					viewHolder.speakerButton.setVisibility(View.GONE);
					viewHolder.progressBar.setVisibility(View.VISIBLE);
				}
				else
				{
					viewHolder.speakerButton.setVisibility(View.VISIBLE);
					viewHolder.progressBar.setVisibility(View.GONE);
				}
				
				viewHolder.speakerButton.setTag(position);
				viewHolder.speakerFrame.setVisibility(View.GONE);
				
				viewHolder.speakerButton.setTag(position);
				viewHolder.speakerButton.setOnClickListener(speakerClickListener);
				
				viewHolder.deleteButton.setFocusable(false);
				viewHolder.speakerButton.setFocusable(false);

				// reset view
				viewHolder.title.setLines(1);
				viewHolder.title.setMaxLines(1);
				viewHolder.title.setEllipsize(null);
				
				viewHolder.subtitle.setLines(1);
				viewHolder.subtitle.setMaxLines(1);
				viewHolder.subtitle.setEllipsize(null);
				viewHolder.subtitle.setTypeface(null, Typeface.NORMAL);
				viewHolder.subtitle.setTextColor(getResources().getColor(R.color.second_text_color));
				if (item.isOnlineItem()) {
					if (item.getType() == 4)
					{
						viewHolder.subtitle.setVisibility(View.GONE);
						viewHolder.bookmarkButton.setVisibility(View.VISIBLE);
						viewHolder.speakerFrame.setVisibility(View.VISIBLE);
						// Online rows of type 4 show the description in the title, wrapped to at
						// most three lines and ended with an ellipsis.
						viewHolder.title.setLines(0);
						viewHolder.title.setMaxLines(3);
						viewHolder.title.setEllipsize(TextUtils.TruncateAt.END);
						viewHolder.title.setText(item.getDescription());
					}
					else {
						// Any other online row becomes a fixed "translate online" entry with no
						// bookmark or speaker controls.
						viewHolder.title.setText(getString(R.string.translate_online));
						viewHolder.subtitle.setVisibility(View.GONE);
						viewHolder.title.setTextColor(getResources().getColor(R.color.material_blue_500));
						viewHolder.title.setTypeface(null, Typeface.NORMAL);
						viewHolder.bookmarkButton.setVisibility(android.view.View.GONE);
						viewHolder.speakerFrame.setVisibility(View.GONE);
					}
					
					// The subtitle is hidden in both online branches, so this text is not visible.
					viewHolder.subtitle.setText(item.getDescription());

					return view;

				}
				else
				{

					return view;
				}
				
			}

		}

	}

	void initAds2() {
		String hint;
		if (!DictBoxApp.getInstance().getLanguageCode().equals("en"))
			hint = String.format("%s %s %s", AppUtils.getLanguageName("en"), getResources().getString(R.string.or), AppUtils.getLanguageName(DictBoxApp.getInstance().getLanguageCode()));
		else
			hint = "Word, phrase or sentence";

		searchBox.setHint(hint);
		searchBox.addTextChangedListener(new TextWatcher() {
			Runnable pendingSearch;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// quick search lookup
				if (searchBox == null)
				{
					return;
				}
				
				// The flag is cleared here, so exactly one programmatic change is skipped.
				if (fromSuggestion)
				{
					fromSuggestion = false;
					return;
				}
				updateClearButtonOf(MainActivity.this, searchBox.getText().toString());
                
				int length = s.length();

				// An emptied box starts no lookup. A lookup already posted still runs, but it
				// finds the text changed and does nothing.
				if (length == 0)
					return;
				final String text = searchBox.getText().toString();

				// Each keystroke replaces the pending lookup. Typing "cat" quickly runs a single
				// lookup for "cat" about 300 ms after the last key.
				if (pendingSearch!=null)
				{
					searchBox.removeCallbacks(pendingSearch);
				}
				LookupController.getInstance().cancel();
				// look the text up once typing has paused
				pendingSearch = new Runnable()
				{
					@Override
					public void run() {
						// The text is compared again when the lookup runs, so a lookup for a stale
						// or blank entry is dropped.
						if (text.equals(searchBox.getText().toString()) && text.trim().length()>0) {
							displayWord(text, false);
						}
					}

				};
				searchBox.postDelayed(pendingSearch, 300);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}


		});


		// currentWord must be non-null here, or equals throws.
		if (currentWord.equals("")) {
			focusSearchBox();
			showIntroCards();
		}

	}

	public enum ListMode
	{
		NORMAL, HISTORY, BOOKMARKS
	}

	@Override
	public void run() {
		
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

	}

	public void webview_onDictTitleClicked(final WebView view, final String rowid) {
		if (rowid == null) return;
		Dictionary wrapper = SyncManager.getInstance().findDictionary(rowid);
		if (wrapper == null) return;
		// Dictionaries that are NonOrderableDictionary get no ordering menu. Titles tapped in the
		// history view get no menu either.
		boolean isEx = wrapper instanceof NonOrderableDictionary;
		if (isEx) return;
		if (view == historyWebView) return;

		DictBoxApp.logMetric("dict_title", 1.0);


		boolean canMoveFirst = SyncManager.getInstance().canMoveToFirst(rowid,
				activeDictionaries2);
		final List items = new ArrayList();
		// The menu codes are 1 for first, 2 for up, 3 for down, 4 for manage and 6 for share. The
		// listener set below receives the chosen event.
		DictMenuEvent moveAction = new DictMenuEvent("Move to First", 1, rowid);
		if (canMoveFirst)
			items.add(moveAction);
		
		boolean canMoveUp = SyncManager.getInstance().canMoveUp(rowid, activeDictionaries2);
		boolean canMoveDown = SyncManager.getInstance().canMoveDown(rowid, activeDictionaries2);
		if (canMoveUp)
			items.add(new DictMenuEvent("Move Up", 2,  rowid));
		if (canMoveDown)
			items.add(new DictMenuEvent("Move Down", 3,  rowid));
		items.add(new DictMenuEvent("Manage Dictionaries", 4,  rowid));

		if (SyncManager.getInstance().canShare(wrapper)) {
			items.add(new DictMenuEvent("Share", 6,  rowid));
		}
		
        FragmentManager fm = getSupportFragmentManager();
		final ActionListener listPopupDialog = new ActionListener();
		listPopupDialog.setStyle(0,R.style.CustomFragmentDialog);
		listPopupDialog.setItems(items);
		listPopupDialog.setTitle(wrapper.getTitle());
		listPopupDialog.setListener(this);
		// Showing a dialog fragment throws once the activity has saved its state, so that failure
		// is only logged.
		try {
			listPopupDialog.show(fm, "QuickDictOrderDialog");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The text is URI-encoded JSON. Only its "lang" field is used.
	 */
	public void webview_onExSpeakerClicked(final WebView view, String text) {
		String tag = null;
		try {
			tag = new JSONObject(Uri.decode(text)).optString("lang");

		} catch (Exception e) {

			Log.v("", "exc: "+e.toString());
		}
		
		// optString returns "" rather than null for a missing key, so this return is reached only
		// when the JSON fails to parse.
		if (tag == null) return;
		final String finalTags = tag;
		// A tap in the history view speaks the text typed in searchInput. Any other view speaks
		// the word currently shown.
		final String targetText = view == historyWebView? searchInput.getText().toString():currentWord;
		JSONObject json = new JSONObject();
		try {
			json.put(PrefKeys.SPEAKER_OPTION, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Type 4 is used for example-sentence speech and type 7 for translator speech. Both pass
		// the speaker option set to true.
		handleDownloadState(targetText, finalTags, true, false, 4, json);

		DictBoxApp.logEvent("home_buttons", "id_button_ex_speaker", "");
	}

    public void webview_onTranslatorSpeakerClicked(final WebView view, String text) {
        String lang = null;
		String sentences = null;
        try {
			JSONObject object = new JSONObject(Uri.decode(text));
            lang = object.optString("lang");
			sentences = object.optString("sentences");
			// Bullet characters are removed so they are not part of the text sent for speech.
			sentences = sentences.replace("\u2022", "").trim();

        } catch (Exception e) {

            Log.v("", "exc: "+e.toString());
        }
        
        // As above, these values are null only when parsing failed. A missing key gives an empty
        // string instead.
        if (lang == null || sentences == null) return;
		JSONObject json = new JSONObject();
		try {
			json.put(PrefKeys.SPEAKER_OPTION, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handleDownloadState(sentences, lang, true, false, 7, json);
        DictBoxApp.logEvent("home_buttons", "id_button_ex_speaker", "");
        
    }

    public void webview_openComboTranslator(WebView view, String word) {
        if (currentWord != null) {
            openTranslatorApp(null, currentWord);
        }
    }

	public void webview_openGoogle(WebView view, String word) {
		if (currentWord != null) {
			String url = String.format("https://www.google.com/search?q=%s", currentWord);
			openUrl(url);
		}
	}

	public void webview_openWebDictionaries(WebView view, String word) {
		openWebDictionaries(view);
	}

    public void webview_switchToTapModeDone(WebView view, String text){
        Log.d("text","webview_switchToTapModeDone:"+text);
    }

    public void webview_onWLinkClicked(final WebView view, final String text) {
        DictBoxApp.logEvent("home_buttons", "id_button_wordlink", "");

		Date now = new Date();
		long diff = 0;
		if (lastWLinkDate != null)
			diff = now.getTime() - lastWLinkDate.getTime();
        // ignore repeated clicks within one second
        boolean skipEvent = lastWLinkDate != null && Math.abs(diff )<1000;

		// The time is updated even for a skipped click, so clicks that keep coming less than a
		// second apart stay ignored.
		lastWLinkDate = new Date();
        if (skipEvent) return;


        // The half-second delay lets a double tap that follows the link click cancel the lookup
        // through the check on lastDoubleTapTime.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (lastDoubleTapTime != null) {
                    Date date = new Date();
                    long diff = date.getTime() - lastDoubleTapTime.getTime();
                    Log.v("", "diff: " + diff);
                    // Math.abs also treats a clock moved backwards as a recent double tap.
                    if (Math.abs(diff) < 1000)
                        return;
                }
                
                List  array = new ArrayList();
                try {
                    JSONArray jsonArray = new JSONArray(Uri.decode(text));
                    Log.d("text", "webview_onWLinkClicked:"+jsonArray.toString());
                    for (int i=0; i<jsonArray.length(); i++)
                    {
                       String item = jsonArray.optString(i);
                       if (item != null)
                          array.add(StringUtils.strip(item,".,?'\";:!|/()[]{}-_"));
                    }
                } catch (Exception e) {

                    Log.v("", "exc: "+e.toString());
                }
                // Exactly three entries are expected: the word before, the tapped word and the
                // word after, each stripped of punctuation. A parse failure leaves the list short,
                // so nothing happens.
                if (array.size() != 3) return;
                // candidate phrases built from the tapped word and its neighbours
                LinkedHashSet set = new LinkedHashSet<>();
                // Worked example: ["the", "ice", "cream"] yields "ice", "the ice", "ice cream",
                // "the ice cream", "theice", "icecream" and "theicecream" in that order. The set
                // drops repeats while keeping that order, so an empty neighbour does not produce a
                // second "ice".
                set.add((String) array.get(1));
                set.add(String.format("%s %s", new Object[]{array.get(0), array.get(1)}).trim());
                set.add(String.format("%s %s", new Object[]{array.get(1), array.get(2)}).trim());
                set.add(String.format("%s %s %s", new Object[]{array.get(0), array.get(1), array.get(2)}).trim());
                set.add(String.format("%s%s", new Object[]{array.get(0), array.get(1)}).trim());
                set.add(String.format("%s%s", new Object[]{array.get(1), array.get(2)}).trim());
                set.add(String.format("%s%s%s", new Object[]{array.get(0), array.get(1), array.get(2)}).trim());


                List result = new ArrayList<>();
                result.addAll(set);

                // Walking backwards keeps the remaining indices valid while candidates with no
                // dictionary are removed.
                for (int i = result.size()-1; i >= 0; i--) {
                    String phrase = (String) result.get(i);
                    Dictionary wrapper = SyncManager.getInstance().findDictionaryForWord(phrase);
                    if (wrapper == null)  {
                        result.remove(i);
                    }
                }

                // A popup appears only when two or more candidates match. Otherwise the middle
                // word is looked up, even when no dictionary has it.
                if (result.size() >1)
                {
                    FragmentManager fm = getSupportFragmentManager();
                    final ListPopupDialog listPopupDialog = new ListPopupDialog();
                    listPopupDialog.items = result;
                    listPopupDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            String text = (String) result.get(position);
                            searchInput.setText(text);
                            // The argument is the inverse of the QUICK_LOOKUP setting, which
                            // defaults to true.
                            performQuickLookup(!DictBoxApp.getSettings().optBoolean(PrefKeys.QUICK_LOOKUP, true));
                            listPopupDialog.dismiss();
                        }
                    });
                    try {
                        listPopupDialog.show(fm, "ListPopup");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                else
                {
                    String txt =StringUtils.strip((String)array.get(1),".,?'\";:!|/");
                    searchInput.setText(txt);
                    performQuickLookup(!DictBoxApp.getSettings().optBoolean(PrefKeys.QUICK_LOOKUP, true));
                }
            }
        }, 500);
     
    }

    public void webview_installMoreDictionaries(WebView view, String word) {
        try {
            Intent intent = new Intent(this, DictsManagerActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("SHOW_AS", 2);
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
