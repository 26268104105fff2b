// Stand-in for the Google Mobile Ads next-gen SDK's request configuration (common.c0_2, not served
// by Maven Central) and its builder c0_2.a_2: g(ids) sets the test device ids, a() builds.
package com.google.android.libraries.ads.mobile.sdk.common;

import java.util.ArrayList;
import java.util.List;

public class c0_2 {
    private final List<String> testDeviceIds;

    private c0_2(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static class a_2 {
        private final List<String> testDeviceIds = new ArrayList<>();

        public a_2 g(List<String> ids) {
            testDeviceIds.clear();
            testDeviceIds.addAll(ids);
            return this;
        }

        public c0_2 a() {
            return new c0_2(new ArrayList<>(testDeviceIds));
        }
    }
}
