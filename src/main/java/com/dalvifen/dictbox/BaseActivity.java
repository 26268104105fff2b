package com.dalvifen.dictbox;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalvifen.dictbox.activity.FlashCardWordListActivity;
import com.dalvifen.dictbox.model.DictItem;

/**
 * Base of the app's screens: keeps whether the screen is in the foreground, gives the theme
 * setting and whether the night theme is on, and reports the screen's lifecycle to DictBoxApp
 * (sessions, ads).
 */
public class BaseActivity extends AppCompatActivity {
    /** True between onResume and onPause. */
    public boolean inForeground;

    private final LayoutHelper layoutHelper = new LayoutHelper();

    /**
     * Which of a two-pane screen's panes is in front: the menu (the list, beside or over the
     * content) or the content. The screen shows and hides its panes; this keeps which one it put
     * in front.
     */
    public static class LayoutHelper {
        private boolean contentShowing = true;

        public void showContent() {
            contentShowing = true;
        }

        public void showMenu() {
            contentShowing = false;
        }

        public boolean isContentShowing() {
            return contentShowing;
        }
    }

    public LayoutHelper getLayoutHelper() {
        return layoutHelper;
    }

    /** Called by a screen once its content view is set. */
    public void initBaseActivity() {
        DictBoxApp.getInstance().onMainActivityAttached(this);
    }

    /** The theme setting: 0 follows the system, 1 light, 2 dark. */
    public int getThemeMode() {
        return AppUtils.getNightMode(this);
    }

    public boolean isNightMode() {
        int night = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES;
    }

    public float pxToDp(int px) {
        return px / getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onResume() {
        super.onResume();
        inForeground = true;
        DictBoxApp.getInstance().onMainActivityResumed(this);
    }

    @Override
    protected void onPause() {
        inForeground = false;
        DictBoxApp.getInstance().onMainActivityPaused(this);
        super.onPause();
    }

    /** The intent that opens the word list's flash cards at its first word. */
    public Intent flashCardsIntent(DictItem item) {
        Intent intent = new Intent(this, FlashCardWordListActivity.class);
        Bundle b = new Bundle();
        b.putInt("SCROLLTOPOSITION", -1);
        b.putString("wordlist", item.listName);
        b.putInt("wordlist_type", item.listType);
        intent.putExtras(b);
        return intent;
    }

    @Override
    protected void onStop() {
        DictBoxApp.getInstance().onActivityStopped(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        DictBoxApp.getInstance().onActivityDestroyed(this);
        DictBoxApp.getInstance().onMainActivityDetached(this);
        super.onDestroy();
    }
}
