// Stand-in for the Google Mobile Ads next-gen SDK's banner view (z2.b_2, AdView; not served by
// Maven Central): an empty view. e(request, callback) loads nothing: the callback always hears
// onAdFailedToLoad, on the main thread, so no ad is ever shown.
package z2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import ads.request.BannerAdRequest;

import com.google.android.libraries.ads.mobile.sdk.common.g_2;
import com.google.android.libraries.ads.mobile.sdk.common.v_2;

public class b_2 extends View {
    public b_2(Context context) {
        super(context);
    }

    public void e(BannerAdRequest request, g_2 callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onAdFailedToLoad(new v_2("no ad network: ads are not available")));
    }
}
