package com.dalvifen.dictbox;

/**
 * The user's account for backup and sync. No sign-in service is reachable, so this stand-in
 * always answers signed out: no account, no sync, no header line in the drawer.
 */
public class AccountState {
    private static final AccountState instance = new AccountState();

    public static AccountState getInstance() {
        return instance;
    }

    public boolean isLoggedIn() {
        return false;
    }

    /**
     * Whether backup and sync are set up for a signed-in account.
     */
    public boolean isSyncConfigured() {
        return isLoggedIn();
    }

    /**
     * The account line shown under the drawer header, or null when signed out.
     */
    public String getHeaderInfo() {
        return null;
    }
}
