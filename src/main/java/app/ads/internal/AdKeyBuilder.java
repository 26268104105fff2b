/*
 * Builds dot-joined keys from config.n, fillStatus.a() and ta.a_2.q(timestamp), optionally
 * followed by config.m0 and an index. A null config returns an empty string.
 */
package app.ads.internal;

import ads_mobile_sdk.a2_2;
import ads_mobile_sdk.rm0;

import ja.l_2;

public abstract class AdKeyBuilder {

    public static String buildAdKey(a2_2 config, rm0 fillStatus, long timestamp) {
        return buildAdKeyWithIndex(config, fillStatus, timestamp, null);
    }

    public static String buildAdKeyWithIndex(a2_2 config, rm0 fillStatus, long timestamp, Integer index) {
        l_2.e(fillStatus, "fillStatus");
        if (config == null) {
            return "";
        }
        String key = config.n + "." + fillStatus.a() + "." + ta.a_2.q(timestamp);
        if (config.m0.length() > 0) {
            key = key + "." + config.m0;
            // The index is appended only inside the m0 branch, so an empty m0 drops any index and
            // leaves a three-segment key.
            if (index != null) {
                key = key + "." + index;
            }
        }
        return key;
    }
}
