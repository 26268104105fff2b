// Stand-in for the Google Mobile Ads next-gen SDK's ad request (not served by Maven Central) and its
// builder (new Builder(adUnitId).build() builds). BannerAdRequest extends it.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public class AdRequest {
    private final String adUnitId;

    protected AdRequest(String adUnitId, Set keywords, String contentUrl, Map customTargeting, Bundle extras, Set neighboringContentUrls, Set testDevices, Map customParams, String publisherProvidedId, String requestAgent, long himMs, boolean isTestRequest) {
        this.adUnitId = adUnitId;
    }

    public static class Builder extends n_2 {
        public Builder(String adUnitId) {
            super(adUnitId);
        }

        @Override
        protected Builder p() {
            return this;
        }

        public AdRequest build() {
            return new AdRequest(d(), e(), f(), g(), h(), i(), j(), a(), l(), m(), k(), n());
        }
    }
}
