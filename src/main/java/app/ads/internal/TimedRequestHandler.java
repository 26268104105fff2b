/*
 * Contract with two methods, each taking a long millisecond time and a z9.d_2 argument.
 */
package app.ads.internal;

public interface TimedRequestHandler {
    Object delayFor(long timeMillis, z9.d_2 continuation);

    Object delayUntil(long timeMillis, z9.d_2 continuation);
}
