package com.dalvifen.dictbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictbox.model.DictItem;
import com.dalvifen.dictboxfa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The word lists to review as flash cards, each with its word count. Tapping one opens its cards
 * in FlashCardWordListActivity (BaseActivity.flashCardsIntent).
 */
public class ListFlashCardActivity extends BaseActivity {
    List<DictItem> lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_list);
        ListView listView = (ListView) findViewById(R.id.listItems);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(flashCardsIntent(lists.get(position)));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on return, since the counts and the order may have changed meanwhile.
        lists = WordListOrderActivity.orderedLists();
        List<String> titles = new ArrayList<String>();
        for (DictItem item : lists) {
            titles.add(getString(R.string.scr_list_count, WordListOrderActivity.titleOf(this, item),
                    FlashCardWordListActivity.wordList(item).getCount()));
        }
        ((ListView) findViewById(R.id.listItems)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
    }
}
