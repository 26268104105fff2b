/*
 * Copies length bytes starting at start into a new array, as in RangeByteCopier.
 * System.arraycopy throws when the range runs past source, whereas copyOfRange pads with zeros.
 */
package app.ads.internal;

public final class SubarrayCopier implements ByteRangeCopier {
    public final byte[] copyRange(byte[] source, int start, int length) {
        byte[] result = new byte[length];
        System.arraycopy(source, start, result, 0, length);
        return result;
    }
}
