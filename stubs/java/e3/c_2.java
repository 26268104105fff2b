// Stand-in for the Google Mobile Ads next-gen SDK's interstitial preloader (e3.c_2, not served by
// Maven Central): a(...) starts a preload that always fails through the callback's a(...), on the
// main thread; b(adUnitId) polls for a preloaded ad and so always answers null.
package e3;

import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.a0_2;
import com.google.android.libraries.ads.mobile.sdk.common.b0_2;
import com.google.android.libraries.ads.mobile.sdk.common.v_2;

public final class c_2 {
    private c_2() {
    }

    public static void a(String adUnitId, b0_2 configuration, a0_2 callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.a(adUnitId, new v_2("no ad network: ads are not available")));
    }

    public static a_2 b(String adUnitId) {
        return null;
    }
}
