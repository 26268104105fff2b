package com.dalvifen.dictbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalvifen.dictbox.AppState;
import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictbox.MainActivity;
import com.dalvifen.dictboxfa.R;

import java.util.List;

/**
 * The word reminder: the starred words not learned yet. Tapping one opens it on the main screen
 * as a reminder does ("word" and "open_from_notification"), where the reminder dialog asks whether
 * the user remembers it and marks it learned or not.
 */
public class WordReminderActivity extends BaseActivity {
    List<String> words;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_list);
        words = AppState.getInstance().bookmarkList.getWords();
        for (int i = words.size() - 1; i >= 0; i--) {
            if (AppState.getInstance().learnedList.contains(words.get(i))) {
                words.remove(i);
            }
        }
        ListView listView = (ListView) findViewById(R.id.listItems);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, words));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WordReminderActivity.this, MainActivity.class);
                intent.putExtra("word", words.get(position));
                intent.putExtra("open_from_notification", true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }
}
