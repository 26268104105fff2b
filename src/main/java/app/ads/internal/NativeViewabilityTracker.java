/*
 * Fixes the ad format of the jp base to av2.NATIVE. The constructor takes every other dependency,
 * checks each one with l_2.e under its parameter name, and forwards them in order, so callers
 * never choose the format themselves.
 */
package app.ads.internal;

import ads_mobile_sdk.a2_2;
import ads_mobile_sdk.av2;
import ads_mobile_sdk.kj0;
import ads_mobile_sdk.qr0;

import android.content.Context;

import ja.l_2;

public final class NativeViewabilityTracker extends ads_mobile_sdk.jp {
    public NativeViewabilityTracker(Context context,
                                    ua.n0_2 uiScope,
                                    ads_mobile_sdk.z9_2 viewabilityEventEmitter,
                                    kj0 displayUtil,
                                    Clock clock,
                                    qr0 flags,
                                    ads_mobile_sdk.g0_2 activityTracker,
                                    a2_2 adConfiguration) {
        l_2.e(context, "context");
        l_2.e(uiScope, "uiScope");
        l_2.e(viewabilityEventEmitter, "viewabilityEventEmitter");
        l_2.e(displayUtil, "displayUtil");
        l_2.e(clock, "clock");
        l_2.e(flags, "flags");
        l_2.e(activityTracker, "activityTracker");
        l_2.e(adConfiguration, "adConfiguration");
        // The argument order must match jp's constructor exactly: av2.NATIVE is the seventh
        // argument, between flags and activityTracker.
        super(context, uiScope, viewabilityEventEmitter,
                displayUtil, clock, flags, av2.NATIVE,
                activityTracker, adConfiguration);
    }
}
