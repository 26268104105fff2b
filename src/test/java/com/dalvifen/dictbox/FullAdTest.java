/*
 * A single Robolectric test of showFullAdInternal with isCheck false and isForce true on a plain
 * activity. When no ad shows, the call returns false and runs the caller's onDictDownloadRequested
 * callback exactly once, without calling onDictsChanged.
 */
package com.dalvifen.dictbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The full-screen ad flow and its callback. */
@RunWith(RobolectricTestRunner.class)
public class FullAdTest {
    @Test
    public void callerActionRunsOnceWhenNoAdShows() {
        List<String> calls = new ArrayList<>();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean shown = DictBoxApp.getInstance().showFullAdInternal(false, true, new DictsActionListener() {
            @Override
            public void onDictsChanged() {
                calls.add("showing");
            }

            @Override
            public void onDictDownloadRequested() {
                calls.add("done");
            }
        }, activity);
        assertFalse(shown);
        // The list holds a single "done", so the callback ran once and onDictsChanged was never
        // called.
        assertEquals(List.of("done"), calls);
    }
}
