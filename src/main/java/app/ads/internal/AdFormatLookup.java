/*
 * Finds an av2 in the av2.c map after lowercasing the name with Locale.ROOT, so "Banner" and
 * "banner" match alike. Unknown names give null.
 */
package app.ads.internal;

import ads_mobile_sdk.av2;

import ja.l_2;

import java.util.LinkedHashMap;
import java.util.Locale;

public final class AdFormatLookup {

    public static av2 fromName(String format) {
        l_2.e(format, "format");
        LinkedHashMap formatsByName = av2.c;
        String lowerCaseName = format.toLowerCase(Locale.ROOT);
        l_2.d(lowerCaseName, "toLowerCase(...)");
        return (av2) formatsByName.get(lowerCaseName);
    }
}
