// Stand-in for the Google Mobile Ads next-gen SDK's preload callback (common.a0_2, not served by
// Maven Central): a = preload failed, b = preloaded ads used up, c = ad preloaded.
package com.google.android.libraries.ads.mobile.sdk.common;

public interface a0_2 {
    void a(String adUnitId, v_2 error);

    void b(String adUnitId);

    void c(String adUnitId, d0_2 responseInfo);
}
