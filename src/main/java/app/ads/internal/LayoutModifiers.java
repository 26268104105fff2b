/*
 * Passes the modifier map unchanged to sk1; it mirrors StyleModifiers as a separate type.
 */
package app.ads.internal;

import ads_mobile_sdk.sk1;

import ja.l_2;

import java.util.Map;

public final class LayoutModifiers extends sk1 {
    public LayoutModifiers(Map modifiers) {
        l_2.e(modifiers, "modifiers");
        super(modifiers);
    }
}
