// Stand-in for the Google Mobile Ads next-gen SDK's video options (not served by Maven Central): a
// type only, held by ads.request.BannerAdRequest.
package com.google.android.libraries.ads.mobile.sdk.common;

public class VideoOptions {
}
