/*
 * Holds one SharedComponent, created once when the class initializes.
 */
package app.ads.internal;

public abstract class DefaultIbHolder {
    public static final SharedComponent defaultIb = new SharedComponent();
}
