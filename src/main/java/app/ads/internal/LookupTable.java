/*
 * Holds a static int array whose length is computed with IntMixer.mix at class load. Slots 0 to 3
 * are filled here, so that length must be at least four or class initialization fails; any further
 * slots keep Java's default of zero.
 */
package app.ads.internal;

public abstract class LookupTable {

    public static final int[] keyTable;

    static {
        // The table length is derived from an obfuscated constant expression.
        int[] keys = new int[IntMixer.mix(~1900553541 & 0x4db8228 | 0x402868d0, 0x71482545 & 0x44f3ca6c | 0x6a284dc5,
                -1735632017, 105645362) ^ 1887658390 % 1402961682];
        keys[0] = 1023545143;
        keys[1] = 398190786;
        keys[2] = 81963201;
        keys[3] = 777139846;

        keyTable = keys;
    }
}
