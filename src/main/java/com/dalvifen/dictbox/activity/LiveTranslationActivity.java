/*
 * Each edit to the text field runs translate on the whole current text, so every keystroke can
 * start a request. translate first resolves the English and app-language codes through
 * TranslatorLanguages, then either writes a notice or clears the result, or asks a
 * TranslatorClients client and writes its answer back. The two views are found in onCreate and
 * shared with translate, so onCreate must run before any edit.
 */
package com.dalvifen.dictbox.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.TranslatorLanguages;
import com.dalvifen.dictboxfa.R;
import com.google.android.gms.tasks.OnSuccessListener;

import translation.OfflineTranslator;
import translation.TranslatorClients;
import translation.TranslatorSettings;

/**
 * Live translation: the text typed is translated from English into the app language as it
 * changes, with the same translator MainActivity uses. A late answer for older text is dropped.
 */
public class LiveTranslationActivity extends BaseActivity {
    EditText sourceText;
    TextView translationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_translation);
        sourceText = (EditText) findViewById(R.id.editSourceText);
        translationView = (TextView) findViewById(R.id.textTranslation);
        sourceText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                translate(s.toString());
            }
        });
    }

    /**
     * The pair check comes before the blank check, so an unsupported pair shows the notice even
     * when the field is empty.
     */
    void translate(final String text) {
        String source = TranslatorLanguages.getInstance().toTranslatorCode("en");
        String target = TranslatorLanguages.getInstance().toTranslatorCode(DictBoxApp.getInstance().getLanguageCode());
        if (!TranslatorLanguages.getInstance().isPairSupported(source, target)) {
            translationView.setText(R.string.scr_no_translator);
            return;
        }
        // Whitespace-only text such as "  " clears the result without sending a request.
        if (text.trim().length() == 0) {
            translationView.setText("");
            return;
        }
        OfflineTranslator translator = TranslatorClients.getClient(new TranslatorSettings.Builder()
                .setSourceLanguage(source)
                .setTargetLanguage(target)
                .build());
        // With no client, no request is made and the previous translation stays on screen.
        if (translator != null) {
            // Only success is handled; a failed request leaves the view unchanged.
            translator.translate(text).addOnSuccessListener(new OnSuccessListener() {
                @Override
                public void onSuccess(Object result) {
                    // For example, the answer for "ca" arrives while the field already reads
                    // "cat": the texts differ and the view keeps what it had.
                    if (text.equals(sourceText.getText().toString())) {
                        translationView.setText((String) result);
                    }
                }
            });
        }
    }
}
