// Stand-in for the Google Mobile Ads next-gen SDK's interstitial preloader (not served by Maven
// Central): start(...) starts a preload that always fails through the callback's
// onAdFailedToPreload, on the main thread; pollAd(adUnitId) asks for a preloaded ad and so always
// answers null.
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.PreloadConfiguration;

public final class InterstitialAdPreloader {
    private InterstitialAdPreloader() {
    }

    public static void start(String adUnitId, PreloadConfiguration configuration, PreloadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToPreload(adUnitId,
                new LoadAdError("no ad network: ads are not available")));
    }

    public static InterstitialAd pollAd(String adUnitId) {
        return null;
    }
}
