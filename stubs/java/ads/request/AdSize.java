// Stand-in for the Google Mobile Ads next-gen SDK's banner ad size (AdSize; not served by Maven
// Central). ads.request holds the SDK's own request classes, so its AdSize stands here.
// getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, widthDp) gives the anchored banner size
// for a width in dp, with the standard banner height of 50 dp.
package ads.request;

import android.content.Context;

public final class AdSize {
    private final int widthDp;
    private final int heightDp;

    private AdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize(widthDp, 50);
    }
}
