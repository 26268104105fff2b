/*
 * Marker interface over SignalBase that declares no members of its own.
 */
package app.ads.internal;

public interface AdSignalHolder extends SignalBase {
}
