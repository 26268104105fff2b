/*
 * Single-method contract that returns an untyped Object from get().
 */
package app.ads.internal;

public interface ValueSupplier {
    Object get();
}
