/*
 * Holds one SharedInstance, created at class initialization and shared by all readers.
 */
package app.ads.internal;

public abstract class SharedDnHolder {
    public static final SharedInstance sharedDn = new SharedInstance();
}
