// Stand-in for the Google Mobile Ads next-gen SDK's base request builder (common.n_2, not served
// by Maven Central), with the accessors that ads.request.BannerAdRequest.Builder reads. No setter
// is called anywhere, so every field but the ad unit id stays empty.
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public abstract class n_2 {
    private final String adUnitId;
    private final LinkedHashSet keywords = new LinkedHashSet();
    private final LinkedHashMap customTargeting = new LinkedHashMap();
    private final Bundle extras = new Bundle();
    private final HashSet neighboringContentUrls = new HashSet();
    private final HashSet testDevices = new HashSet();
    private final LinkedHashMap customParams = new LinkedHashMap();

    protected n_2(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected abstract n_2 p();

    public LinkedHashMap a() {
        return customParams;
    }

    public String d() {
        return adUnitId;
    }

    public LinkedHashSet e() {
        return keywords;
    }

    public String f() {
        return null;
    }

    public LinkedHashMap g() {
        return customTargeting;
    }

    public Bundle h() {
        return extras;
    }

    public HashSet i() {
        return neighboringContentUrls;
    }

    public HashSet j() {
        return testDevices;
    }

    public long k() {
        return 0L;
    }

    public String l() {
        return null;
    }

    public String m() {
        return null;
    }

    public boolean n() {
        return false;
    }
}
