/*
 * Wraps a j7_2 builder in a new kq1 after checking builder with l_2.e.
 */
package app.ads.internal;

import ads_mobile_sdk.j7_2;
import ads_mobile_sdk.kq1;

import ja.l_2;

public abstract class AdBuilderFactory {
    public static kq1 build(j7_2 builder) {
        l_2.e(builder, "builder");
        return new kq1(builder);
    }
}
