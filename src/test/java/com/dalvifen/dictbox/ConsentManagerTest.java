package com.dalvifen.dictbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.ump.FormError;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The consent answers the main screen acts on: no consent needed, ads may be requested. */
@RunWith(RobolectricTestRunner.class)
public class ConsentManagerTest {
    @Test
    public void consentIsDoneWithoutErrorAndAdsMayBeRequested() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConsentManager consent = ConsentManager.getInstance(activity);
        List<FormError> errors = new ArrayList<>();
        consent.requestConsent(activity, errors::add);
        consent.showPrivacyOptionsForm(activity, errors::add);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(consent.canRequestAds());
        assertFalse(consent.isPrivacyOptionsRequired());
        assertEquals(2, errors.size());
        assertEquals(null, errors.get(0));
        assertTrue(errors.get(1).getMessage().length() > 0);
    }
}
