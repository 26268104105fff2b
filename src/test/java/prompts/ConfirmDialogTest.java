/*
 * Answers the consent prompt twice, first with the negative button and then with the positive one,
 * checking the stored consent after each. answer resets KEY_CONSENT to false, shows the prompt on
 * a new Activity, presses a button on the latest AlertDialog and idles the main looper.
 */
package prompts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The consent prompt stores the consent only when the user agrees. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmDialogTest {

    private static void answer(int button) {
        // Resetting before every answer means each check sees only the effect of that one press,
        // not of the earlier one.
        DictBoxApp.putPref(PrefKeys.KEY_CONSENT, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfirmDialog.getInstance().show(activity, false);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeStoresTheConsentAndNotNowLeavesItFalse() {
        answer(DialogInterface.BUTTON_NEGATIVE);
        // The default is true, so this passes only if false is actually stored, not if the key is
        // missing.
        assertFalse(DictBoxApp.getPrefs().optBoolean(PrefKeys.KEY_CONSENT, true));
        answer(DialogInterface.BUTTON_POSITIVE);
        // The default is false here, so only a stored true passes.
        assertTrue(DictBoxApp.getPrefs().optBoolean(PrefKeys.KEY_CONSENT, false));
    }
}
