/*
 * Holds one ZeroDefaultSet, created when the class is initialized.
 */
package app.ads.internal;

public abstract class ZeroDefaults {
    public static final ZeroDefaultSet defaultInstance = new ZeroDefaultSet();
}
