/*
 * A DialogFragment whose alert has two buttons that share one click handler, which turns the
 * pressed button into a boolean for the listener set beforehand through setListener.
 */
package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.dalvifen.dictboxfa.R;

/**
 * Asks whether to use the quick search popup: "Yes" hands true to the listener, "No" false; a
 * dismissed dialog hands nothing.
 */
public class ConfirmDialog extends DialogFragment {

    public interface ConfirmListener {
        void onFeatureToggled(boolean enabled);
    }

    ConfirmListener listener;

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // One handler serves both buttons: which is BUTTON_POSITIVE for Yes, giving true, and
        // BUTTON_NEGATIVE for No, giving false.
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a listener the tap only closes the alert, and the choice is lost.
                if (listener != null) {
                    listener.onFeatureToggled(which == DialogInterface.BUTTON_POSITIVE);
                }
            }
        };
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.confirm_quick_search)
                .setPositiveButton(R.string.dialog_yes, onClick)
                .setNegativeButton(R.string.dialog_no, onClick)
                .create();
    }
}
