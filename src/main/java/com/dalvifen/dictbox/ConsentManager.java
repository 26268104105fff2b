package com.dalvifen.dictbox;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentInformation;

/**
 * The app's entry to the ad consent service (User Messaging Platform). Listeners hear the form
 * error, or null when the consent step finished without one.
 */
public class ConsentManager {
    private static ConsentManager instance;

    private final ConsentInformation consentInformation;

    private ConsentManager(Context context) {
        consentInformation = ConsentInformation.getInstance(context);
    }

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Brings the consent state up to date, showing the consent form when one is required.
     */
    public void requestConsent(Activity activity, ConsentInformation.FormListener listener) {
        consentInformation.requestConsent(activity, listener);
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public boolean isPrivacyOptionsRequired() {
        return consentInformation.isPrivacyOptionsRequired();
    }

    public void showPrivacyOptionsForm(Activity activity, ConsentInformation.FormListener listener) {
        consentInformation.showPrivacyOptionsForm(activity, listener);
    }
}
