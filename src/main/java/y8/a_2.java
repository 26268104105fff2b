package y8;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.PurchaseHelper;

/**
 * The app's ad and premium helper (obfuscated name kept). A() tells whether the ad-free purchase
 * is owned, as billing answers it. Its lifecycle observer, on the main screen, checks again for
 * the pro app each time the screen resumes.
 */
public class a_2 {
    private final DictBoxApp app;
    private final PurchaseHelper purchaseHelper = new PurchaseHelper();
    private final LifecycleObserver lifecycleObserver = new ScreenObserver();

    public a_2(DictBoxApp app) {
        this.app = app;
    }

    public boolean A() {
        return purchaseHelper.isPurchased();
    }

    public LifecycleObserver getLifecycleObserver() {
        return lifecycleObserver;
    }

    public class ScreenObserver implements LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onScreenResumed() {
            app.checkProInstalled();
        }
    }
}
