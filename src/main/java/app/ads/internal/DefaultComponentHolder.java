/*
 * Holds one SharedComponent, created once when the class initializes.
 */
package app.ads.internal;

public abstract class DefaultComponentHolder {
    public static final SharedComponent defaultComponent = new SharedComponent();
}
