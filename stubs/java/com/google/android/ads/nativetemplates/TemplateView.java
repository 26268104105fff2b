// Stand-in for the Google native ad templates' TemplateView (not served by Maven Central): a plain
// empty view; no native ad is ever placed in it.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TemplateView extends View {
    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
