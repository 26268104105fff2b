/*
 * Compares two objects by their toString() text, passing null for a null object, and leaves the
 * ordering to y9.a_2.a.
 */
package app.ads.internal;

import java.util.Comparator;

public final class NullSafeStringComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        String s1 = o1 != null ? o1.toString() : null;
        String s2 = o2 != null ? o2.toString() : null;
        return y9.a_2.a(s1, s2);
    }
}
