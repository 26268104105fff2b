/*
 * Forwards its int argument unchanged to the d_2 superclass constructor.
 */
package app.ads.internal;

public final class TypedIntWrapper extends ads_mobile_sdk.d_2 {
    public TypedIntWrapper(int value) {
        super(value);
    }
}
