package services;

import com.dalvifen.dictbox.DictBoxApp;
import com.dalvifen.dictbox.PrefKeys;
import com.dalvifen.dictbox.SyncManager;

/** Keeps the offline dictionaries in step with the settings: the default dictionary comes first. */
public class DictsService {
    private static final DictsService instance = new DictsService();

    public static DictsService getInstance() {
        return instance;
    }

    /** Puts the dictionary chosen as default (PrefKeys.DEFAULT_DICT) first, after reading them all again when forced. */
    public void reload(boolean force) {
        SyncManager manager = SyncManager.getInstance();
        if (force) {
            manager.reset();
        }
        String id = DictBoxApp.getPrefs().optString(PrefKeys.DEFAULT_DICT, "");
        if (id.length() > 0) {
            manager.moveToFirst(id);
        }
    }
}
