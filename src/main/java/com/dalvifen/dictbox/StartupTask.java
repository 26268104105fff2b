package com.dalvifen.dictbox;

import java.io.File;

/**
 * Runs once at process start, before the dictionaries are loaded: the offline dictionary folder
 * must exist for the dictionary scan and for downloads to install into.
 */
public class StartupTask {
    public static void run() {
        try {
            new File(DictBoxApp.getAppDataDir()).mkdirs();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
