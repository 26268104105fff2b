package com.dalvifen.dictbox;

import android.view.View;
import android.view.ViewGroup;

import com.dalvifen.dictboxfa.R;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

/**
 * Told when the ads SDK has initialized: full-screen ads start loading, and a user who is not
 * premium gets the shared banner in the main screen's ad bar.
 */
public class AdsInitListener implements OnAdapterInitializationCompleteListener {
    private final MainActivity activity;

    public AdsInitListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdapterInitializationComplete() {
        DictBoxApp app = DictBoxApp.getInstance();
        app.initAds();
        if (DictBoxApp.isPremiumUser() || activity.isFinishing()) {
            return;
        }
        View container = activity.findViewById(R.id.viewAdsContainer);
        if (container instanceof ViewGroup) {
            View banner = app.loadBannerAd(activity);
            // The banner is shared by all activities, so it may still sit in another one's bar.
            if (banner.getParent() instanceof ViewGroup) {
                ((ViewGroup) banner.getParent()).removeView(banner);
            }
            ((ViewGroup) container).addView(banner);
        }
    }
}
