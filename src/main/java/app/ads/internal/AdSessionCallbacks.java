/*
 * Every callback has a default: reset does nothing, and the three methods taking z9.d_2 return
 * v9.s_2.a at once.
 */
package app.ads.internal;

public interface AdSessionCallbacks {
    default void reset() {}

    default Object getOrCompute(boolean b, z9.d_2 continuation) {
        return v9.s_2.a;
    }

    default Object startCollection(boolean b, z9.d_2 continuation) {
        return v9.s_2.a;
    }

    default Object fetchData(z9.d_2 continuation) {
        return v9.s_2.a;
    }
}
