package textutil;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Puts text into a single-quoted JavaScript argument ("javascript:f('%s')") and reads text back
 * from a script result. encode escapes quotes, backslashes, newlines and non-ASCII characters,
 * so the page function receives the text itself. decode takes a script result as
 * evaluateJavascript gives it, a JSON string in quotes.
 */
public final class UrlEncoder {
    private UrlEncoder() {
    }

    public static String encode(String text) {
        return StringEscapeUtils.escapeJavaScript(text);
    }

    public static String decode(String text) {
        return StringEscapeUtils.unescapeJavaScript(text.substring(1, text.length() - 1));
    }
}
