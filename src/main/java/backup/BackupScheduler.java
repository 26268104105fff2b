package backup;

import com.dalvifen.dictbox.DictBoxApp;

/**
 * Backup and sync of the word lists. Each change is counted in DictBoxApp.pendingChanges until a
 * backup takes it; a backup needs a signed-in account (AccountState), and there is none here.
 */
public class BackupScheduler {
    private static final BackupScheduler instance = new BackupScheduler();

    public static BackupScheduler getInstance() {
        return instance;
    }

    /**
     * @param dataChanged true when a word list has just changed
     */
    public void scheduleSync(boolean dataChanged) {
        if (dataChanged) {
            DictBoxApp.getInstance().pendingChanges++;
        }
    }
}
