/*
 * Formats trace messages and hands each to xu0.b: a start line naming the fw0 trace, a completion
 * line with the outcome and elapsed milliseconds, and a value-then-label line.
 */
package app.ads.internal;

import ads_mobile_sdk.fw0;
import ads_mobile_sdk.kh3;
import ads_mobile_sdk.ub2;
import ads_mobile_sdk.xu0;

import ja.l_2;

import java.util.UUID;

public abstract class TraceLogger {
    public static void logTraceStarted(fw0 cuiName, UUID rootTraceId) {
        l_2.e(cuiName, "cuiName");
        // rootTraceId is checked but never appears in the logged message.
        l_2.e(rootTraceId, "rootTraceId");
        xu0.b("Trace " + cuiName.name() + " started.");
    }

    public static void logTraceCompleted(ub2 perTraceMeta, kh3 unused) {
        l_2.e(perTraceMeta, "perTraceMeta");
        l_2.e(unused, "unused");
        // perTraceMeta.m alone chooses between "successfully" and "unsuccessfully".
        String outcome = perTraceMeta.m ? "successfully" : "unsuccessfully";
        xu0.b("Trace " + perTraceMeta.c.name() + " completed " + outcome + " in " + ta.a_2.q(perTraceMeta.c()) + "ms.");
    }

    public static void logLabeledValue(String label, int value) {
        l_2.e(label, "label");
        // The value comes before the label, so logLabeledValue("retries", 3) writes "3: retries".
        xu0.b(value + ": " + label);
    }
}
