// Stand-in for the Google Mobile Ads next-gen SDK's loaded banner ad (BannerAd; not served by Maven
// Central): the stand-in never loads a banner, so nothing implements it.
package com.google.android.libraries.ads.mobile.sdk.banner;

public interface BannerAd {
    void setAdEventCallback(BannerAdEventCallback callback);
}
