// Stand-in for the legacy Google Mobile Ads banner view (com.google.android.gms.ads.AdView, the
// older screen's banner; not served by Maven Central): an empty view that never shows an ad, so
// there is nothing to destroy, pause or resume.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
