/*
 * Ad loading contract in which only loadAd and getHandler must be implemented. The defaults report
 * disabled, return the object itself from unwrap, and have no ad key; setAdKey only null-checks
 * its argument and stores nothing.
 */
package app.ads.internal;

import ads_mobile_sdk.cy0;
import ads_mobile_sdk.hw0;
import ads_mobile_sdk.tu0;

import ja.l_2;

import java.util.Map;

public interface AdSessionProvider {
    default AdSessionProvider unwrap() {
        return this;
    }

    default boolean isEnabled() {
        return false;
    }

    default String getAdKey() {
        return null;
    }

    default void setAdKey(String adKey) {
        l_2.e(adKey, "adKey");
    }

    Object loadAd(cy0 request, Map metadata, z9.d_2 continuation) throws tu0;

    hw0 getHandler();
}
