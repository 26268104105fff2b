package com.dalvifen.dictbox;

/**
 * The app's side of in-app billing (the ad-free purchase). No billing service is reachable, so
 * this stand-in answers unpaid.
 */
public class PurchaseHelper {
    /**
     * Whether the ad-free purchase is owned.
     */
    public boolean isPurchased() {
        return false;
    }
}
