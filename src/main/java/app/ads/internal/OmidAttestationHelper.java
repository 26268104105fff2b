/*
 * Runs attestation only when the context is non-null, the mechanism is non-blank, sk.d holds an
 * entry for it whose a() is true, and AttestationFactory returns an implementation. Any of these
 * failing returns silently. An Exception raised along the way is logged under the OMIDLIB tag,
 * with the mechanism in the message, instead of reaching the caller.
 */
package app.ads.internal;

import ads_mobile_sdk.sk;
import ads_mobile_sdk.sm0;
import ads_mobile_sdk.tm0;

import android.content.Context;
import android.util.Log;

public abstract class OmidAttestationHelper {

    public static void runAttestation(Context context, String mechanism, ads_mobile_sdk.qk listener) {
        if (context == null) return;
        try {
            if (mechanism == null || mechanism.trim().isEmpty()) return;

            // sk.a(context) is called before sk.d is read.
            sk.a(context).getClass();
            AttestationEntry attestationRequest = (AttestationEntry) sk.d.get(mechanism);
            if (attestationRequest == null || !((tm0) attestationRequest).a()) return;

            sm0 attestationImpl = AttestationFactory.create(context, mechanism);
            if (attestationImpl == null) return;

            attestationImpl.a(listener);
        } catch (Exception e) {
            Log.e("OMIDLIB", "Error during attestation with mechanism: " + mechanism, e);
        }
    }
}
