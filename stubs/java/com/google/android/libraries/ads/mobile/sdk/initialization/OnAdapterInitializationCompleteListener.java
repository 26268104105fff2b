// Stand-in for the Google Mobile Ads next-gen SDK's initialization-complete listener (not served by
// Maven Central): told once the stand-in SDK has "initialized", which it does at once, with no ad
// network behind it.
package com.google.android.libraries.ads.mobile.sdk.initialization;

public interface OnAdapterInitializationCompleteListener {
    void onAdapterInitializationComplete();
}
