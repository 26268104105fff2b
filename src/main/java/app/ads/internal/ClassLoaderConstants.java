/*
 * Exposes DEFAULT_FLAGS, set to 0 when the class initializes.
 */
package app.ads.internal;

public abstract class ClassLoaderConstants {
    public static final int DEFAULT_FLAGS;

    static {
        DEFAULT_FLAGS = 0;
        ClassLoaderConstants.class.getClassLoader();
    }
}
