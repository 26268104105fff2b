// Stand-in for the legacy Google Mobile Ads banner view (com.google.android.gms.ads.f, the AdView
// of the older screen; not served by Maven Central): an empty view that never shows an ad.
// a() = destroy, b() = pause, c() = resume; there is nothing to release, pause or resume.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class f extends View {
    public f(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
