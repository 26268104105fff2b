// Stand-in for the Google Mobile Ads next-gen SDK's preload configuration (common.b0_2, not served
// by Maven Central): the request to preload and how many ads to keep ready.
package com.google.android.libraries.ads.mobile.sdk.common;

public class b0_2 {
    private final i_2 request;
    private final int bufferSize;

    public b0_2(i_2 request, int bufferSize) {
        this.request = request;
        this.bufferSize = bufferSize;
    }
}
