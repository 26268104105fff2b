/*
 * Labels the language pair with the app language's display name and starts the download when the
 * button is tapped.
 */
package com.dalvifen.dictbox.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictboxfa.R;

import java.util.Locale;

/**
 * The offline translation data: the English to app-language pair, which Download fetches through
 * DictBoxApp.startTranslation so that translation works without a connection.
 */
public class OfflineTranslationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_translation);
        // The language is read once here, so both the label and the download use the language in
        // force when the screen opened.
        final String language = DictBoxApp.getInstance().getLanguageCode();
        ((TextView) findViewById(R.id.textLanguagePair)).setText(getString(R.string.scr_language_pair,
                new Locale(language).getDisplayLanguage()));
        findViewById(R.id.buttonDownload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DictBoxApp.getInstance().startTranslation("en", language);
                // The flag is set right after startTranslation, on the task DictBoxApp holds at
                // that point.
                DictBoxApp.getInstance().translationTask.announce = true;
                Toast.makeText(OfflineTranslationActivity.this, R.string.scr_download_started, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
