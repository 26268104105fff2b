// Stand-in for the Google Mobile Ads next-gen SDK's banner event callback (not served by Maven
// Central).
package com.google.android.libraries.ads.mobile.sdk.banner;

public interface BannerAdEventCallback {
    void onAdImpression();
}
