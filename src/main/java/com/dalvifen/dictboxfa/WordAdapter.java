package com.dalvifen.dictboxfa;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dalvifen.dictbox.WordItem;

/**
 * The rows of the older main screen's word list: the word, and while the bookmarks or the history
 * are edited, a delete button at the row's right end that removes the entry.
 */
class WordAdapter extends ArrayAdapter<WordItem> {
	private final MainActivity activity;
	private final int resource;

	WordAdapter(Context context, MainActivity activity, int resource, WordItem[] items) {
		super(context, resource, items);
		this.activity = activity;
		this.resource = resource;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false);
		((TextView) row.findViewById(R.id.wordlistitem_word)).setText(getItem(position).word);
		View delete = row.findViewById(R.id.wordlistitem_delete);
		delete.setVisibility(activity.editMode && activity.viewMode != ViewMode.NORMAL ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(v -> activity.removeItem(position));
		return row;
	}
}
