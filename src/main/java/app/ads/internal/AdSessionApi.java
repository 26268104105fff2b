/*
 * Ad session contract: version info, warm-up and both signal-collection calls return y_2 values,
 * while touch recording, the signal token and the session settings are plain calls. collectSignals
 * and collectSignalsAsync take identical arguments.
 */
package app.ads.internal;

import android.app.Activity;
import android.content.Context;
import android.view.InputEvent;
import android.view.View;

public interface AdSessionApi {
    com.google.common.util.concurrent.y_2 getVersionInfo();

    com.google.common.util.concurrent.y_2 warmUp(Context context);

    com.google.common.util.concurrent.y_2 collectSignals(Context context, String adKey, View view, Activity activity);

    void recordTouchEvent(InputEvent event);

    com.google.common.util.concurrent.y_2 collectSignalsAsync(Context context, String adKey, View view, Activity activity);

    String getSignalToken();

    ads_mobile_sdk.d8_2 getSessionSettings();
}
