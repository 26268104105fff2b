// Stand-in for the Google Mobile Ads next-gen SDK's banner view (AdView; not served by Maven
// Central): an empty view. loadAd(request, callback) loads nothing: the callback always hears
// onAdFailedToLoad, on the main thread, so no ad is ever shown.
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ads.request.BannerAdRequest;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void loadAd(BannerAdRequest request, AdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onAdFailedToLoad(new LoadAdError("no ad network: ads are not available")));
    }
}
