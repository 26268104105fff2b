package com.dalvifen.dictbox.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.dalvifen.dictbox.AppState;
import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictbox.UserSettings;
import com.dalvifen.dictboxfa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for the camera word scanner: no camera or text recognizer is built in, so the
 * "AutoFocus" and "UseFlash" extras have nothing to set. The user types a word, or picks one of
 * the history words, and it goes back to MainActivity (request code 9003) as PrefKeys.EXTRA_WORD,
 * the way a scanned word would.
 */
public class OcrCaptureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ocr_capture);
        final EditText wordInput = (EditText) findViewById(R.id.editWord);
        findViewById(R.id.buttonUseWord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnWord(wordInput.getText().toString().trim());
            }
        });
        UserSettings history = AppState.getInstance().historyList;
        final List<String> words = new ArrayList<String>();
        for (int i = 0; i < history.getCount(); i++) {
            words.add(history.items.get(i).word);
        }
        ListView listView = (ListView) findViewById(R.id.listItems);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, words));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                returnWord(words.get(position));
            }
        });
    }

    void returnWord(String word) {
        if (word.length() == 0) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PrefKeys.EXTRA_WORD, word));
        finish();
    }
}
