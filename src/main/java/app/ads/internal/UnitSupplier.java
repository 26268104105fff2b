/*
 * Provider whose get() always returns the same uj3.a value.
 */
package app.ads.internal;

import ads_mobile_sdk.uj3;

public final class UnitSupplier implements Provider {
    @Override
    public final Object get() {
        return uj3.a;
    }
}
