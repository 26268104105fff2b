// Stand-in for the Google Mobile Ads next-gen SDK's full-screen content error (not served by Maven
// Central): a parameter type only; no ad is ever shown, so none is made.
package com.google.android.libraries.ads.mobile.sdk.common;

public class FullScreenContentError {
}
