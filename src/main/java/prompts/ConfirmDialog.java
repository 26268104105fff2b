package prompts;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictboxfa.R;

/**
 * The consent prompt: asks the user to agree to the use of data for ads and statistics. "Agree"
 * stores PrefKeys.KEY_CONSENT as true, so the prompt is not shown again; "Not now" leaves it false
 * and the prompt comes back on the next start. One prompt at a time.
 */
public class ConfirmDialog {

    private static ConfirmDialog instance;

    private AlertDialog dialog;

    public static synchronized ConfirmDialog getInstance() {
        if (instance == null) {
            instance = new ConfirmDialog();
        }
        return instance;
    }

    /** cancelable: whether Back may close the prompt without an answer. */
    public void show(Activity activity, boolean cancelable) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.consent_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        DictBoxApp.putPref(PrefKeys.KEY_CONSENT, true);
                        DictBoxApp.savePrefs();
                    }
                })
                .setNegativeButton(R.string.consent_not_now, null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialog = null;
            }
        });
        dialog.show();
    }
}
