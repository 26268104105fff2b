// Stand-in for the Google Mobile Ads next-gen SDK's preload callback (not served by Maven Central).
package com.google.android.libraries.ads.mobile.sdk.common;

public interface PreloadCallback {
    void onAdFailedToPreload(String preloadId, LoadAdError error);

    void onAdsExhausted(String preloadId);

    void onAdPreloaded(String preloadId, ResponseInfo responseInfo);
}
