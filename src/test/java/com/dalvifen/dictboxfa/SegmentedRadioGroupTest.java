/*
 * Checks how SegmentedRadioGroup gives its RadioButton children backgrounds by position. The
 * helper builds a group of n buttons in code and calls onFinishInflate itself. It then reads each
 * child's drawable resource id through the Robolectric shadow, and each test compares that array
 * with the shapes it expects.
 */
package com.dalvifen.dictboxfa;

import static org.junit.Assert.assertArrayEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.widget.RadioButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SegmentedRadioGroupTest {

    /** Background drawable resource of each child once the group has been inflated. */
    private static int[] backgroundsAfterInflate(int children) {
        Context context = RuntimeEnvironment.getApplication();
        SegmentedRadioGroup group = new SegmentedRadioGroup(context);
        for (int i = 0; i < children; i++) {
            group.addView(new RadioButton(context));
        }
        // The group is built in code and not inflated from XML, so this call has to be made by
        // hand. The children are added before it so that it sees every button.
        group.onFinishInflate();
        int[] ids = new int[children];
        for (int i = 0; i < children; i++) {
            // getCreatedFromResId gives the resource id the drawable was loaded from, so the
            // result can be compared directly with R.drawable ids.
            ids[i] = shadowOf(group.getChildAt(i).getBackground()).getCreatedFromResId();
        }
        return ids;
    }

    @Test
    public void firstMiddleAndLastChildrenGetLeftCenterAndRightShapes() {
        // With four children, position 0 gets the left shape and position 3 the right shape, and
        // both inner positions 1 and 2 get the center shape.
        assertArrayEquals(new int[] {R.drawable.radiobutton_left, R.drawable.radiobutton_center,
                R.drawable.radiobutton_center, R.drawable.radiobutton_right}, backgroundsAfterInflate(4));
    }

    @Test
    public void loneChildGetsTheSingleShape() {
        // A lone child is both first and last, and the group is expected to give it the single
        // shape rather than the left or right one.
        assertArrayEquals(new int[] {R.drawable.radiobutton_single}, backgroundsAfterInflate(1));
    }
}
