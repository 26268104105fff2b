/*
 * A RadioGroup that, once its children are inflated from XML, gives each child a background for
 * its position so the buttons look like one segmented control.
 */
package com.dalvifen.dictboxfa;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

public class SegmentedRadioGroup extends RadioGroup {

    public SegmentedRadioGroup(Context context) {
        super(context);
    }

    public SegmentedRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Example: with 4 children the backgrounds are left, center, center, right. One child gets the
     * single background, and zero children are left unchanged.
     */
    private void applyBackgrounds() {
        int count = super.getChildCount();
        if (count > 1) {

            super.getChildAt(0).setBackgroundResource(R.drawable.radiobutton_left);

            for (int i = 1; i < count-1; i++) {
                super.getChildAt(i).setBackgroundResource(R.drawable.radiobutton_center);
            }

            super.getChildAt(count-1).setBackgroundResource(R.drawable.radiobutton_right);
        }
        else if (count == 1) {
            super.getChildAt(0).setBackgroundResource(R.drawable.radiobutton_single);
        }
    }

    /**
     * Runs only after inflation, so buttons added later in code keep their own backgrounds.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        applyBackgrounds();
    }
}
