// Stand-in for the Google Mobile Ads next-gen SDK's preload configuration (not served by Maven
// Central): the request to preload and how many ads to keep ready.
package com.google.android.libraries.ads.mobile.sdk.common;

public class PreloadConfiguration {
    private final AdRequest request;
    private final int bufferSize;

    public PreloadConfiguration(AdRequest request, int bufferSize) {
        this.request = request;
        this.bufferSize = bufferSize;
    }
}
