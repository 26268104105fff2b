// Stand-in for the Google Mobile Ads next-gen SDK's ad request (common.i_2, not served by Maven
// Central) and its builder i_2.a_2 (new a_2(adUnitId).u() builds). BannerAdRequest extends it.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public class i_2 {
    private final String adUnitId;

    protected i_2(String adUnitId, Set keywords, String contentUrl, Map customTargeting, Bundle extras, Set neighboringContentUrls, Set testDevices, Map customParams, String publisherProvidedId, String requestAgent, long himMs, boolean isTestRequest) {
        this.adUnitId = adUnitId;
    }

    public static class a_2 extends n_2 {
        public a_2(String adUnitId) {
            super(adUnitId);
        }

        @Override
        protected a_2 p() {
            return this;
        }

        public i_2 u() {
            return new i_2(d(), e(), f(), g(), h(), i(), j(), a(), l(), m(), k(), n());
        }
    }
}
