/*
 * Holds one SharedInstance, created at class initialization and shared by all readers.
 */
package app.ads.internal;

public abstract class SharedInstanceHolder {
    public static final SharedInstance sharedInstance = new SharedInstance();
}
