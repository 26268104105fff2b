/*
 * The third argument is a length, not an end index: copyRange(src, 2, 3) copies indices 2 to 4.
 */
package app.ads.internal;

import java.util.Arrays;

public final class RangeByteCopier implements ByteRangeCopier {
    public final byte[] copyRange(byte[] source, int start, int length) {
        return Arrays.copyOfRange(source, start, start + length);
    }
}
