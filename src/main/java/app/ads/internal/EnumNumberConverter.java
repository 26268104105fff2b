/*
 * Maps an int through ox.a, and returns ox.UNRECOGNIZED in place of a null result.
 */
package app.ads.internal;

import ads_mobile_sdk.ox;

public final class EnumNumberConverter implements EnumFromNumber {
    @Override
    public final Object fromNumber(int value) {
        ox result = ox.a(value);
        return result == null ? ox.UNRECOGNIZED : result;
    }
}
