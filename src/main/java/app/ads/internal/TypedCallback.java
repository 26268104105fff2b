/*
 * Callback contract with ten methods, each taking one value (a format, banner, state, error,
 * signal, loaded response, or an enabled, visibility or mute flag) and returning Object.
 */
package app.ads.internal;

import ads_mobile_sdk.av2;
import ads_mobile_sdk.dr2;
import ads_mobile_sdk.eq2;
import ads_mobile_sdk.ih1;
import ads_mobile_sdk.j71;

public interface TypedCallback {
    Object onFormatChanged(av2 format);

    Object onBannerUpdated(dr2 banner);

    Object onStateChanged(eq2 state);

    Object onErrorReceived(ads_mobile_sdk.i8_2 error);

    Object onSignalReady(ih1 signal);

    Object onRequestLoaded(j71 response);

    Object onAdError(com.google.android.libraries.ads.mobile.sdk.common.p_2 adError);

    Object onEnabledChanged(boolean enabled);

    Object onVisibilityChanged(boolean visibility);

    Object onMuteChanged(boolean mute);
}
