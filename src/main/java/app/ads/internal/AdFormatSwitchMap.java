/*
 * Builds a table indexed by f3.b_2.a_2 ordinals for switch dispatch. CUSTOM_NATIVE maps to 1,
 * NATIVE maps to 2, and every other constant stays 0.
 */
package app.ads.internal;

public abstract class AdFormatSwitchMap {
    public static final int[] $SwitchMap$f3$b_2$a_2;

    static {
        int[] ordinals = new int[f3.b_2.a_2.values().length];
        // Constants missing at runtime are skipped.
        try {
            ordinals[f3.b_2.a_2.CUSTOM_NATIVE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[f3.b_2.a_2.NATIVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$f3$b_2$a_2 = ordinals;
    }
}
