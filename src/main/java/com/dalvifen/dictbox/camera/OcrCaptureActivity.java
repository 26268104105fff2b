package com.dalvifen.dictbox.camera;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictboxfa.R;

/**
 * Stand-in for the camera word scanner: no camera or text recognizer is built in, so the
 * "AutoFocus" and "UseFlash" extras have nothing to set. The user types a word and it goes back to
 * MainActivity (request code 9003) as PrefKeys.EXTRA_WORD, the way a scanned word would.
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
    }

    void returnWord(String word) {
        if (word.length() == 0) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PrefKeys.EXTRA_WORD, word));
        finish();
    }
}
