// Stand-in for the Google Mobile Ads next-gen SDK's load error (not served by Maven Central): the
// reason the stand-in gives for every failed load.
package com.google.android.libraries.ads.mobile.sdk.common;

public class LoadAdError {
    private final String message;

    public LoadAdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
