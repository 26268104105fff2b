// Stand-in for the Google Mobile Ads next-gen SDK's interstitial event callback (not served by
// Maven Central).
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;

public interface InterstitialAdEventCallback {
    void onAdClicked();

    void onAdDismissedFullScreenContent();

    void onAdImpression();

    void onAdShowedFullScreenContent();

    void onAdFailedToShowFullScreenContent(FullScreenContentError error);
}
