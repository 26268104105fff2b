/*
 * Maps an int to km1 via km1.a, and returns km1.UNRECOGNIZED when that lookup gives null.
 */
package app.ads.internal;

import ads_mobile_sdk.km1;

public final class KmEnumConverter implements EnumFromNumber {

    @Override
    public final Object fromNumber(int value) {
        km1 result = km1.a(value);
        return result == null ? km1.UNRECOGNIZED : result;
    }
}
