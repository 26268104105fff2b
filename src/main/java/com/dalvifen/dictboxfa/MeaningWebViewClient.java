package com.dalvifen.dictboxfa;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.SyncManager;

import org.json.JSONArray;

/**
 * The meaning pages' client. A loaded meaning page gets the meanings of its word: the shown word
 * in the main view, the quick lookup's text in the quick view. The page's dbevent://method&argument
 * links call the screen's public method(WebView, String); a word tapped in tap mode
 * (webview_onWLinkClicked, the JSON array of the words around the tap) is looked up in the quick
 * lookup panel.
 */
class MeaningWebViewClient extends WebViewClient {
	private final MainActivity activity;

	MeaningWebViewClient(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (!activity.getMeaningUrl().equals(url)) {
			return;
		}
		if (view == activity.mainWebView) {
			activity.showMeaning(activity.results, view, activity.selectedWord, activity.tapMode);
		} else {
			String word = activity.quickLookupEdit.getText().toString();
			activity.showMeaning(SyncManager.getInstance().lookup(word), view, word, false);
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!url.startsWith("dbevent://")) {
			return false;
		}
		String[] parts = url.substring("dbevent://".length()).split("&", 2);
		String argument = parts.length > 1 ? parts[1] : "";
		try {
			if (parts[0].equals("webview_onWLinkClicked")) {
				activity.quickLookupEdit.setText(new JSONArray(Uri.decode(argument)).getString(1).trim());
				activity.lookupQuick(!DictBoxApp.getPrefs().has(Keys.AUTO_PRONOUNCE_OFF));
			} else {
				MainActivity.class.getMethod(parts[0], WebView.class, String.class).invoke(activity, view, argument);
			}
		} catch (Exception e) {
			// a link of the newer screen's page that this screen does not take
		}
		return true;
	}
}
