// Stand-in for the consent SDK (User Messaging Platform; not served by Maven Central), for
// ConsentManager to wrap: here no consent is required, no consent form is ever shown and ads may
// be requested. requestConsent reports done with no error, on the main thread; there is no
// privacy options form, so asking for it reports a FormError.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final ConsentInformation instance = new ConsentInformation();

    public interface FormListener {
        void onDone(FormError error);
    }

    public static ConsentInformation getInstance(Context context) {
        return instance;
    }

    public void requestConsent(Activity activity, FormListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onDone(null));
    }

    public boolean canRequestAds() {
        return true;
    }

    public boolean isPrivacyOptionsRequired() {
        return false;
    }

    public void showPrivacyOptionsForm(Activity activity, FormListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onDone(new FormError(0, "No privacy options form is required")));
    }
}
