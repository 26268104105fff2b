/*
 * Runs the overlay lookup as a started service. onStartCommand checks the overlay permission, adds
 * the bubble window once, and may fill in and open the panel from the intent. A lookup shows the
 * meaning SyncManager already holds or asks it to fetch one. refreshRowForText, the
 * DictAdapterItem callback, then updates the panel on the main thread, but only while the typed
 * word still matches. addFloatingView creates all the views at once and the click handlers share
 * them; onDestroy removes the window.
 */
package com.dalvifen.dictbox.service;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvifen.dictbox.DictAdapterItem;
import com.dalvifen.dictbox.MainActivity;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictbox.SyncManager;
import com.dalvifen.dictboxfa.R;

/**
 * The quick-lookup window drawn over other apps. It starts as a small bubble; the bubble, or a
 * start with PrefKeys.START_FLOATING or a "word", opens the lookup panel, which shows the word's
 * meaning from the dictionaries and can open the word in the app. Close stops the service. Without
 * the overlay permission it stops at once.
 */
public class ServiceFloating extends Service implements DictAdapterItem {
    /**
     * These are set together by addFloatingView, and floatingView being null means the window is
     * not on screen.
     */
    WindowManager windowManager;
    View floatingView;
    View panel;
    EditText wordInput;
    TextView meaningView;
    /**
     * Moves the work of refreshRowForText onto the main thread, where views may be changed.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without the overlay permission the window cannot be added, so the service ends before it
        // builds anything.
        if (!Settings.canDrawOverlays(this)) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A later start reuses the existing window instead of adding another.
        if (floatingView == null) {
            addFloatingView();
        }
        // The intent may be null; then nothing is filled in or opened.
        String word = intent != null ? intent.getStringExtra("word") : null;
        if (word != null && word.length() > 0) {
            wordInput.setText(word);
            lookup(word);
        }
        // Only a null word is excluded here, so an empty "word" extra still opens the panel,
        // though no lookup ran.
        if (intent != null && (intent.getBooleanExtra(PrefKeys.START_FLOATING, false) || word != null)) {
            panel.setVisibility(View.VISIBLE);
        }
        return START_NOT_STICKY;
    }

    void addFloatingView() {
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Inflating against a throwaway FrameLayout parent gives the root layout params, and the
        // window params below read their width.
        floatingView = LayoutInflater.from(this).inflate(R.layout.floating_lookup, new FrameLayout(this), false);
        panel = floatingView.findViewById(R.id.panelLookup);
        wordInput = (EditText) floatingView.findViewById(R.id.editWord);
        meaningView = (TextView) floatingView.findViewById(R.id.textMeaning);
        floatingView.findViewById(R.id.buttonBubble).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        floatingView.findViewById(R.id.buttonLookup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lookup(wordInput.getText().toString().trim());
            }
        });
        floatingView.findViewById(R.id.buttonOpen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ServiceFloating.this, MainActivity.class);
                intent.putExtra("word", wordInput.getText().toString().trim());
                // NEW_TASK is needed to start an activity from a service, and CLEAR_TOP with
                // SINGLE_TOP reuses a MainActivity already on top of its task, which then gets
                // this as a new intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                panel.setVisibility(View.GONE);
            }
        });
        floatingView.findViewById(R.id.buttonClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopSelf();
            }
        });
        // From API level 26 the overlay type is TYPE_APPLICATION_OVERLAY and before that
        // TYPE_PHONE; FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the app
        // underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                floatingView.getLayoutParams().width, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        windowManager.addView(floatingView, params);
    }

    /** Shows the meaning at once when the dictionaries hold it, else when the fetch reports it. */
    void lookup(String word) {
        // Clearing first means that an empty word, or one still being fetched, leaves no older
        // meaning on show.
        meaningView.setText("");
        if (word.length() == 0) {
            return;
        }
        if (SyncManager.getInstance().hasMeaning(word)) {
            meaningView.setText(SyncManager.getInstance().getMeaning(word));
        } else {
            SyncManager.getInstance().fetchMeaning(word, this);
        }
    }

    @Override
    public void refreshRowForText(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The window may be gone by the time this runs, or the user may have typed another
                // word, and then the result is dropped: a fetch for "cat" that answers while the
                // field reads "car" changes nothing.
                if (floatingView != null && text.equals(wordInput.getText().toString().trim())
                        && SyncManager.getInstance().hasMeaning(text)) {
                    meaningView.setText(SyncManager.getInstance().getMeaning(text));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // The null check keeps a service that stopped before adding its window, as it does without
        // the permission, from removing a view that was never added.
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
        super.onDestroy();
    }
}
