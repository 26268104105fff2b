package quicksearch;

import android.content.Context;
import android.content.Intent;

import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictbox.service.ServiceFloating;

/**
 * The quick search window: the floating lookup window drawn over other apps (ServiceFloating).
 */
public class QuickSearchController {
    private static final QuickSearchController instance = new QuickSearchController();

    public static QuickSearchController getInstance() {
        return instance;
    }

    /**
     * The user has the window on, and the app may draw over other apps.
     */
    public boolean isAvailable() {
        return DictBoxApp.getPrefs().optBoolean(PrefKeys.FLOATING_ENABLED, false)
                && DictBoxApp.canDrawOverlays();
    }

    /**
     * Starts or stops the window's service.
     */
    public void setEnabled(boolean enabled) {
        Context context = DictBoxApp.getInstance().getApplicationContext();
        Intent intent = new Intent(context, ServiceFloating.class);
        if (enabled) {
            context.startService(intent);
        } else {
            context.stopService(intent);
        }
    }
}
