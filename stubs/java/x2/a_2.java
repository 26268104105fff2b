// Stand-in for the Google Mobile Ads next-gen SDK's entry point (x2.a_2, MobileAds; not served by
// Maven Central): c(...) initializes and reports completion on the main thread; d(...) keeps the
// request configuration. There is no ad network behind it.
package x2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.c0_2;

public final class a_2 {
    private static c0_2 requestConfiguration;

    private a_2() {
    }

    public static void c(Context context, a3.c_2 config, a3.InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitialized);
    }

    public static synchronized void d(c0_2 configuration) {
        requestConfiguration = configuration;
    }
}
