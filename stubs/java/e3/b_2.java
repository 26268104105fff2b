// Stand-in for the Google Mobile Ads next-gen SDK's interstitial event callback (e3.b_2, not served
// by Maven Central), with the letters DictBoxApp implements: d() = dismissed, e() = impression,
// g(error) = failed to show; b() and f() are the other two events.
package e3;

import com.google.android.libraries.ads.mobile.sdk.common.s_2;

public interface b_2 {
    void b();

    void d();

    void e();

    void f();

    void g(s_2 error);
}
