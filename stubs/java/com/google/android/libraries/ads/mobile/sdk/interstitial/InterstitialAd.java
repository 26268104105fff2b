// Stand-in for the Google Mobile Ads next-gen SDK's interstitial ad (not served by Maven Central):
// the stand-in preloader never has one to hand out, so nothing implements it.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.app.Activity;

public interface InterstitialAd {
    void setAdEventCallback(InterstitialAdEventCallback callback);

    void show(Activity activity);
}
