/*
 * Each get() builds a fresh wa.j_2.b result and wraps it through ChannelSupport.wrap.
 */
package app.ads.internal;

public final class ChannelSupplier implements Provider {
    @Override
    public final Object get() {
        return (wa.g_2) ChannelSupport.wrap(wa.j_2.b(0, null, null, 7, null));
    }
}
