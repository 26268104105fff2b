/*
 * Passes the minimum and maximum AdSizeSpec and the ys1 options to us1 unchanged.
 */
package app.ads.internal;

import ads_mobile_sdk.us1;
import ads_mobile_sdk.ys1;

public final class BannerViewport extends us1 {
    public BannerViewport(AdSizeSpec minSize, AdSizeSpec maxSize, ys1 options) {
        super(minSize, maxSize, options);
    }
}
