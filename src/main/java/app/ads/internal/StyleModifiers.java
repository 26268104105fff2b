/*
 * Passes the modifier map unchanged to sk1; it has the same shape as LayoutModifiers but is a
 * distinct type.
 */
package app.ads.internal;

import ads_mobile_sdk.sk1;

import ja.l_2;

import java.util.Map;

public final class StyleModifiers extends sk1 {
    public StyleModifiers(Map modifiers) {
        l_2.e(modifiers, "modifiers");
        super(modifiers);
    }
}
