/*
 * Marker interface that adds no members to BaseTask's contract.
 */
package app.ads.internal;

public interface RetryableTask extends BaseTask {
}
