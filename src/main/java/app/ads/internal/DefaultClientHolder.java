/*
 * Holds one ChannelSupplier, created once when the class initializes.
 */
package app.ads.internal;

public abstract class DefaultClientHolder {
    public static final ChannelSupplier defaultFactory = new ChannelSupplier();
}
