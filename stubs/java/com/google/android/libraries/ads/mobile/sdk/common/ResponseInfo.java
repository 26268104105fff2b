// Stand-in for the Google Mobile Ads next-gen SDK's response info (not served by Maven Central): a
// parameter type only; the stand-in never loads an ad, so none is made.
package com.google.android.libraries.ads.mobile.sdk.common;

public class ResponseInfo {
}
