// Stand-in for the Google Mobile Ads next-gen SDK's interstitial ad (e3.a_2, not served by Maven
// Central): the stand-in preloader never has one to hand out, so nothing implements it.
package e3;

import android.app.Activity;

public interface a_2 {
    void setAdEventCallback(b_2 callback);

    void show(Activity activity);
}
