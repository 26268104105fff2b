/*
 * Provider whose get() returns a new SuppliedValue on every call.
 */
package app.ads.internal;

public final class NewObjectSupplier implements Provider {
    @Override
    public final Object get() {
        return new SuppliedValue();
    }
}
