/*
 * Binder proxy that hands the IBinder and the IPrewarmService descriptor string to cp.
 */
package app.ads.internal;

import android.os.IBinder;

public final class PrewarmServiceProxy extends ads_mobile_sdk.cp implements PrewarmService {

    public PrewarmServiceProxy(IBinder binder) {
        super(binder, "com.google.android.play.core.prewarm.protocol.IPrewarmService");
    }
}
