/*
 * Provider that returns a new DefaultValue on every get() call.
 */
package app.ads.internal;

public final class DefaultSupplier implements Provider {
    @Override
    public final Object get() {
        return new DefaultValue();
    }
}
