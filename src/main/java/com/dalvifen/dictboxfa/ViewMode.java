package com.dalvifen.dictboxfa;

/** What the older main screen's word list shows: the search results, the bookmarks or the history. */
enum ViewMode {
	NORMAL, BOOKMARKS, HISTORY
}
