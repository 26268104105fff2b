/*
 * Builds the spinner titles from WordListOrderActivity's ordered lists, keeping the same index
 * order, so a spinner position picks the matching DictItem. The words list is the one the list
 * view's adapter wraps. showList refills it in place whenever a list is picked, and a tap reads
 * the word back from it.
 */
package com.dalvifen.dictbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictbox.model.DictItem;
import com.dalvifen.dictboxfa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved word lists: the list picked at the top shows its words, and tapping a word returns it
 * as PrefKeys.EXTRA_WORD for MainActivity to look up (request code 2).
 */
public class BookmarkActivity extends BaseActivity {
    List<DictItem> lists;
    List<String> words = new ArrayList<String>();
    ArrayAdapter<String> wordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        lists = WordListOrderActivity.orderedLists();
        List<String> titles = new ArrayList<String>();
        for (DictItem item : lists) {
            titles.add(WordListOrderActivity.titleOf(this, item));
        }
        Spinner spinner = (Spinner) findViewById(R.id.spinnerLists);
        spinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, titles));
        ListView listView = (ListView) findViewById(R.id.listItems);
        wordAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, words);
        listView.setAdapter(wordAdapter);
        // Shows the first list before any selection arrives, so lists must hold at least one entry
        // here.
        showList(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showList(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // words holds exactly the rows shown, in order, so the tapped position indexes the
                // same word.
                setResult(RESULT_OK, new Intent().putExtra(PrefKeys.EXTRA_WORD, words.get(position)));
                finish();
            }
        });
    }

    void showList(int index) {
        // Refills the list the adapter was built on rather than replacing it, since the adapter
        // keeps that reference. getWords returns a copy, so changes here never touch the saved
        // list.
        words.clear();
        words.addAll(FlashCardWordListActivity.wordList(lists.get(index)).getWords());
        wordAdapter.notifyDataSetChanged();
    }
}
