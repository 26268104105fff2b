/*
 * Holds one WaSupplier, created once when the class initializes.
 */
package app.ads.internal;

public abstract class DefaultClientHolder {
    public static final WaSupplier defaultFactory = new WaSupplier();
}
