// Stand-in for the Google Mobile Ads next-gen SDK's ad load callback (not served by Maven Central).
// The stand-in SDK only ever calls onAdFailedToLoad.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface AdLoadCallback {
    void onAdLoaded(Object ad);

    void onAdFailedToLoad(LoadAdError error);
}
