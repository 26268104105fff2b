// Stand-in for the Google Mobile Ads next-gen SDK's ad load callback (common.g_2, not served by
// Maven Central). The stand-in SDK only ever calls onAdFailedToLoad.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface g_2 {
    void onAdLoaded(Object ad);

    void onAdFailedToLoad(v_2 error);
}
