/*
 * onCreate inserts one check box per on/off setting into the container, then sets up the theme
 * radio group, the voice language field and the font seek bar from the current preferences. The
 * check boxes and the seek bar only put values. A theme change is saved and applied at once.
 * onPause stores the voice language and saves everything in one call. The setting arrays are
 * parallel and indexed together.
 */
package com.dalvifen.dictbox.activity;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalvifen.dictbox.BaseActivity;
import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictboxfa.R;

import org.json.JSONObject;

/**
 * The settings, kept in the app preferences (DictBoxApp.getPrefs()) under the keys and with the
 * defaults that MainActivity reads them with. Each change is saved when the screen is left.
 */
public class PreferenceActivity extends BaseActivity {
    /** On/off settings read with optBoolean(key, default). */
    static final String[] SWITCH_KEYS = {PrefKeys.AUTO_PRONOUNCE, PrefKeys.QUICK_LOOKUP};
    /**
     * Indexed like SWITCH_KEYS; the three arrays must have the same length, or the loop in
     * onCreate reads past the shorter one.
     */
    static final boolean[] SWITCH_DEFAULTS = {true, true};
    static final int[] SWITCH_LABELS = {R.string.scr_pref_auto_pronounce, R.string.scr_pref_quick_lookup};
    /** On/off settings that MainActivity reads as "the key is present". */
    static final String[] FLAG_KEYS = {PrefKeys.HIDE_SUGGESTIONS, PrefKeys.SPELL_CHECK_OFF};
    /**
     * Indexed like FLAG_KEYS.
     */
    static final int[] FLAG_LABELS = {R.string.scr_pref_hide_suggestions, R.string.scr_pref_spell_check_off};
    /** Theme modes by radio button: 0 system, 1 light, 2 dark, as AppUtils.getNightMode reads them. */
    static final int[] THEME_BUTTONS = {R.id.radioThemeSystem, R.id.radioThemeLight, R.id.radioThemeDark};
    /**
     * Indexed like THEME_BUTTONS, so one stored mode number selects both the button and the
     * AppCompat night mode.
     */
    static final int[] NIGHT_MODES = {AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.MODE_NIGHT_NO,
            AppCompatDelegate.MODE_NIGHT_YES};

    EditText voiceLanguage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preference);
        final JSONObject prefs = DictBoxApp.getPrefs();
        LinearLayout container = (LinearLayout) findViewById(R.id.prefContainer);
        // Counts the insert position, so the boxes go to the top of the container in array order,
        // ahead of the children the layout already has.
        int row = 0;
        for (int i = 0; i < SWITCH_KEYS.length; i++) {
            // Checked stores TRUE and unchecked stores FALSE, so after any change the key is
            // present.
            container.addView(checkBox(SWITCH_LABELS[i], prefs.optBoolean(SWITCH_KEYS[i], SWITCH_DEFAULTS[i]),
                    SWITCH_KEYS[i], Boolean.TRUE, Boolean.FALSE), row++);
        }
        for (int i = 0; i < FLAG_KEYS.length; i++) {
            // The box shows whether the key exists, not its value, so a stored false still appears
            // checked.
            container.addView(checkBox(FLAG_LABELS[i], prefs.has(FLAG_KEYS[i]), FLAG_KEYS[i], Boolean.TRUE, null), row++);
        }
        // MainActivity reads the clipboard only when this key is present and false.
        boolean clipboard = prefs.has(PrefKeys.KEY_CLIPBOARD_LOOKUP) && !prefs.optBoolean(PrefKeys.KEY_CLIPBOARD_LOOKUP);
        // Checked stores FALSE, which turns the lookup on; unchecked removes the key. A stored
        // true shows unchecked and stays until the box is changed.
        container.addView(checkBox(R.string.scr_pref_clipboard, clipboard, PrefKeys.KEY_CLIPBOARD_LOOKUP,
                Boolean.FALSE, null), row);

        RadioGroup theme = (RadioGroup) findViewById(R.id.radioTheme);
        // The stored mode must be 0, 1 or 2, since it indexes THEME_BUTTONS directly; a missing
        // value gives 0 (system).
        theme.check(THEME_BUTTONS[prefs.optInt(PrefKeys.THEME_MODE, 0)]);
        theme.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked button id back to its mode number.
                for (int mode = 0; mode < THEME_BUTTONS.length; mode++) {
                    if (THEME_BUTTONS[mode] == checkedId) {
                        DictBoxApp.putPref(PrefKeys.THEME_MODE, mode);
                        DictBoxApp.savePrefs();
                        AppCompatDelegate.setDefaultNightMode(NIGHT_MODES[mode]);
                    }
                }
            }
        });
        voiceLanguage = (EditText) findViewById(R.id.editVoiceLanguage);
        // Shows "en" when no language is stored.
        voiceLanguage.setText(prefs.optString(PrefKeys.VOICE_SEARCH_LANGUAGE, "en"));
        // The meaning font, 100..200 % of the default size (MainActivity.applyFontSize; first run 120).
        SeekBar fontZoom = (SeekBar) findViewById(R.id.seekFontZoom);
        fontZoom.setMax(100);
        // The progress is the zoom minus 100: a stored 150 gives 50, and an unset value gives 20.
        fontZoom.setProgress(prefs.optInt(PrefKeys.FONT_ZOOM, 120) - 100);
        // The listener is attached after setProgress, so the initial position writes nothing.
        fontZoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Progress 0..100 is stored as 100..200; it is saved only in onPause.
                DictBoxApp.putPref(PrefKeys.FONT_ZOOM, progress + 100);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** A check box that stores on or off under the key; a null value removes the key. */
    CheckBox checkBox(int label, boolean checked, final String key, final Boolean on, final Boolean off) {
        // The box is checked before its listener is set, so showing the current state stores
        // nothing.
        CheckBox box = new CheckBox(this);
        box.setText(label);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                DictBoxApp.putPref(key, isChecked ? on : off);
            }
        });
        return box;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A blank entry such as "  " keeps the stored language.
        String language = voiceLanguage.getText().toString().trim();
        if (language.length() > 0) {
            DictBoxApp.putPref(PrefKeys.VOICE_SEARCH_LANGUAGE, language);
        }
        DictBoxApp.savePrefs();
    }
}
