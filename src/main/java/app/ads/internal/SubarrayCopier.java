/*
 * Copies end bytes starting at start into a new array, so end is a length, as in RangeByteCopier.
 * System.arraycopy throws when the range runs past source, whereas copyOfRange pads with zeros.
 */
package app.ads.internal;

public final class SubarrayCopier implements ByteRangeCopier {
    public final byte[] copyRange(byte[] source, int start, int end) {
        int length = end;
        byte[] result = new byte[length];
        System.arraycopy(source, start, result, 0, length);
        return result;
    }
}
