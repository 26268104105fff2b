/*
 * Holds one dn1, built once at class initialization from cs3.d, cs3.MESSAGE and pp.o(), and shared
 * by every reader.
 */
package app.ads.internal;

import ads_mobile_sdk.cs3;
import ads_mobile_sdk.dn1;

public abstract class MessageSerializerHolder {
    public static final dn1 messageSerializer;

    static {
        messageSerializer = new dn1(
                cs3.d,
                cs3.MESSAGE,
                ads_mobile_sdk.pp.o()
        );
    }
}
