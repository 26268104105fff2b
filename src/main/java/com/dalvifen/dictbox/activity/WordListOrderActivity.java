package com.dalvifen.dictbox.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvifen.dictbox.AppState;
import com.dalvifen.dictbox.model.DictItem;
import com.dalvifen.dictboxfa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dialogs.ManageDictDialog;

/**
 * Orders the word lists the user named: a tapped list is picked, and Up / Down move it. Each move
 * is saved through AppState.setWordListNames; the word book and flash card screens show the lists
 * in that order, after the starred words, the history and the learned words.
 */
public class WordListOrderActivity extends OrderActivity {
    List<String> names;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        names = AppState.getInstance().getWordListNames();
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
    }

    /** Moves the picked list one place; nothing happens at either end or with no list picked. */
    @Override
    void move(int step) {
        int picked = listView.getCheckedItemPosition();
        int target = picked + step;
        if (picked < 0 || target < 0 || target >= names.size()) {
            return;
        }
        Collections.swap(names, picked, target);
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
        listView.setItemChecked(target, true);
        AppState.getInstance().setWordListNames(names);
    }

    /** The starred words, the history, the learned words, then the user's lists in their order. */
    public static List<DictItem> orderedLists() {
        List<DictItem> lists = new ArrayList<DictItem>();
        lists.add(new DictItem("bookmarks", ManageDictDialog.LIST_STARRED));
        lists.add(new DictItem("history", FlashCardWordListActivity.LIST_HISTORY));
        lists.add(new DictItem("learned", ManageDictDialog.LIST_LEARNED));
        for (String name : AppState.getInstance().getWordListNames()) {
            lists.add(new DictItem(name, ManageDictDialog.LIST_CUSTOM));
        }
        return lists;
    }

    public static String titleOf(Context context, DictItem item) {
        switch (item.listType) {
            case ManageDictDialog.LIST_STARRED:
                return context.getString(R.string.list_starred);
            case ManageDictDialog.LIST_LEARNED:
                return context.getString(R.string.list_learned);
            case FlashCardWordListActivity.LIST_HISTORY:
                return context.getString(R.string.scr_list_history);
            default:
                return item.listName;
        }
    }
}
