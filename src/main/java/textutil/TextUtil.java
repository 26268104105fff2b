package textutil;

/**
 * Text helpers of the app.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /** Removes every occurrence of each of the given characters. */
    public static String stripChars(String text, String chars) {
        return org.apache.commons.lang3.StringUtils.replaceChars(text, chars, "");
    }
}
