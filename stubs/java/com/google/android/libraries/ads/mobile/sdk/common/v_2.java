// Stand-in for the Google Mobile Ads next-gen SDK's load error (common.v_2, not served by Maven
// Central): the reason the stand-in gives for every failed load.
package com.google.android.libraries.ads.mobile.sdk.common;

public class v_2 {
    private final String message;

    public v_2(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
