/*
 * A ClosableResource that also exposes a ResourceResult through getResult().
 */
package app.ads.internal;

public interface ResultProvidingResource extends ClosableResource {
    ResourceResult getResult();
}
