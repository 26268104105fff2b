/*
 * Holds one SharedValue, created at class initialization and shared by every caller.
 */
package app.ads.internal;

public abstract class SharedValueHolder {
    public static final SharedValue sharedValue = new SharedValue();
}
