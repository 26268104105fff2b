package com.dalvifen.dictbox;

/**
 * Whether the app's background services are active. A new process starts with them inactive.
 */
public class ServiceController {
    private static final ServiceController instance = new ServiceController();

    private boolean active;

    public static ServiceController getInstance() {
        return instance;
    }

    public synchronized void setActive(boolean active) {
        this.active = active;
    }
}
