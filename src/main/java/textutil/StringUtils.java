package textutil;

/**
 * String helpers of the app; strip is commons-lang3's.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /** Removes the given characters from both ends of str. */
    public static String strip(String str, String stripChars) {
        return org.apache.commons.lang3.StringUtils.strip(str, stripChars);
    }
}
