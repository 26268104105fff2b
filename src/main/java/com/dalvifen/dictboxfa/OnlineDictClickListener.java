package com.dalvifen.dictboxfa;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalvifen.dictbox.WebSource;

import org.json.JSONObject;

/**
 * An online dictionary button: opens that dictionary's page of the shown word in the browser. The
 * button's tag is its entry of the app config's "online-dicts" (a WebSource).
 */
class OnlineDictClickListener implements View.OnClickListener {
	private final MainActivity activity;

	OnlineDictClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View button) {
		WebSource source = new WebSource((JSONObject) button.getTag());
		String word = activity.selectedWord != null ? activity.selectedWord : "";
		String url = source.urlTemplate.replace("__WORD__", Uri.encode(word));
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
