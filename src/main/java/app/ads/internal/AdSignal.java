/*
 * Marker interface extending SignalBase that declares no members of its own.
 */
package app.ads.internal;

public interface AdSignal extends SignalBase {
}
