package com.dalvifen.dictbox.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictboxfa.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OcrCaptureActivityTest {

    @Test
    public void theTypedWordComesBackAsTheScannedWord() {
        Intent intent = new Intent().putExtra("AutoFocus", true).putExtra("UseFlash", false);
        OcrCaptureActivity screen = Robolectric.buildActivity(OcrCaptureActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.editWord)).setText(" eagle ");
        screen.findViewById(R.id.buttonUseWord).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("eagle", shadowOf(screen).getResultIntent().getStringExtra(PrefKeys.EXTRA_WORD));
    }
}
