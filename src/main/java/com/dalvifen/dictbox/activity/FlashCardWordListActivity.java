package com.dalvifen.dictbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalvifen.dictbox.AppState;
import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictbox.DictAdapterItem;
import com.dalvifen.dictbox.SavedWord;
import com.dalvifen.dictbox.SyncManager;
import com.dalvifen.dictbox.UserSettings;
import com.dalvifen.dictbox.model.DictItem;
import com.dalvifen.dictboxfa.R;

import java.util.List;

import dialogs.ManageDictDialog;

/**
 * Flash cards of one word list: the "wordlist" name and "wordlist_type" extras (a DictItem's
 * listName and listType) name it. One word shows at a time, starting at "SCROLLTOPOSITION" (the
 * first word when it is -1); Meaning turns the card over, Previous and Next go round the list.
 */
public class FlashCardWordListActivity extends BaseActivity implements DictAdapterItem {
    /** DictItem.listType of the history; the other types are ManageDictDialog's. */
    public static final int LIST_HISTORY = 0;

    UserSettings list;
    List<String> words;
    int position;
    TextView wordView;
    TextView meaningView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_card);
        Bundle extras = getIntent().getExtras();
        DictItem item = new DictItem(extras.getString("wordlist"), extras.getInt("wordlist_type"));
        setTitle(WordListOrderActivity.titleOf(this, item));
        list = wordList(item);
        words = list.getWords();
        position = Math.max(0, Math.min(extras.getInt("SCROLLTOPOSITION", -1), words.size() - 1));
        wordView = (TextView) findViewById(R.id.textCardWord);
        meaningView = (TextView) findViewById(R.id.textCardMeaning);
        findViewById(R.id.buttonShowMeaning).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMeaning();
            }
        });
        findViewById(R.id.buttonNext).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCard(position + 1);
            }
        });
        findViewById(R.id.buttonPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCard(position - 1);
            }
        });
        showCard(position);
    }

    void showCard(int index) {
        meaningView.setText("");
        if (words.isEmpty()) {
            return;
        }
        position = (index + words.size()) % words.size();
        wordView.setText(words.get(position));
    }

    /** The meaning saved with the word, else the one the dictionaries hold, fetched when not yet known. */
    void showMeaning() {
        if (words.isEmpty()) {
            return;
        }
        String word = words.get(position);
        SavedWord saved = list.findWord(word);
        String meaning = saved != null ? saved.getMeaning() : "";
        if (meaning.length() == 0 && SyncManager.getInstance().hasMeaning(word)) {
            meaning = SyncManager.getInstance().getMeaning(word);
        } else if (meaning.length() == 0) {
            SyncManager.getInstance().fetchMeaning(word, this);
            return;
        }
        meaningView.setText(meaning.length() > 0 ? meaning : getString(R.string.scr_no_meaning));
    }

    /** The fetch of the card's word reports its meaning. */
    @Override
    public void refreshRowForText(String text) {
        if (!words.isEmpty() && text.equals(words.get(position))) {
            showMeaning();
        }
    }

    /** The word list a DictItem names. */
    public static UserSettings wordList(DictItem item) {
        AppState state = AppState.getInstance();
        switch (item.listType) {
            case LIST_HISTORY:
                return state.historyList;
            case ManageDictDialog.LIST_STARRED:
                return state.bookmarkList;
            case ManageDictDialog.LIST_LEARNED:
                return state.learnedList;
            default:
                return state.getWordList(item.listName);
        }
    }
}
