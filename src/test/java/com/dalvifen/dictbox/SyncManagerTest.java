/*
 * Copies the test StarDict dictionaries into the app data directory and loads them into a fresh
 * SyncManager before each test, then checks how the dictionaries shown for a lookup can be
 * reordered. The test builds a shown list from a lookup of "apple" and puts a block for the
 * manager's dictionaryController first. It checks which moves that list allows, then makes moves
 * and reads the order back from later lookups. A second manager that loads afresh must see the
 * same final order.
 */
package com.dalvifen.dictbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Lookups in the offline StarDict dictionaries (test data: src/test/resources/dicts) and their order. */
@RunWith(RobolectricTestRunner.class)
public class SyncManagerTest {
    private SyncManager manager;

    @Before
    public void installDictionaries() throws Exception {
        // The resource lookup finds alpha.ifo and climbs two parents, to the folder holding every
        // test dictionary's folder; that whole folder is copied.
        File dicts = new File(getClass().getResource("/dicts/alpha/alpha.ifo").toURI()).getParentFile().getParentFile();
        FileUtils.copyDirectory(dicts, new File(DictBoxApp.getAppDataDir()));
        manager = new SyncManager(false);
        manager.loadDictionaries();
    }

    private List<String> ids(List entries) {
        List<String> ids = new ArrayList<>();
        for (Object entry : entries) {
            ids.add(((MeaningEntry) entry).dict.getId());
        }
        return ids;
    }

    @Test
    public void reorderMovesOnlyOrderableDictionariesAndIsKept() {
        List shown = manager.lookup("apple");
        // The test refers to this entry by the id wikipic.
        MeaningEntry picture = new MeaningEntry();
        picture.dict = manager.dictionaryController;
        shown.add(0, picture);

        // The picture block is not in the user's order: it cannot move, and alpha cannot pass it.
        assertFalse(manager.canMoveUp("wikipic", shown));
        assertFalse(manager.canMoveDown("wikipic", shown));
        assertFalse(manager.canMoveToFirst("alpha", shown));
        assertTrue(manager.canMoveDown("alpha", shown));
        // The picture block ahead of alpha blocks this move, and moving wikipic changes nothing,
        // so the next lookup still gives alpha then beta.
        manager.moveUp("alpha", shown);
        manager.moveToFirst("wikipic");
        assertEquals(List.of("alpha", "beta"), ids(manager.lookup("apple")));

        // The stale shown list, still headed by the picture block, is enough for alpha to pass
        // beta downward.
        manager.moveDown("alpha", shown);
        assertEquals(List.of("beta", "alpha"), ids(manager.lookup("apple")));
        manager.moveUp("alpha", manager.lookup("apple"));
        assertEquals(List.of("alpha", "beta"), ids(manager.lookup("apple")));
        manager.moveToFirst("beta");
        assertEquals(List.of("beta", "alpha"), ids(manager.lookup("apple")));

        // The test never calls save, so the moves alone must have stored the order where
        // loadDictionaries reads it.
        SyncManager reloaded = new SyncManager(false);
        reloaded.loadDictionaries();
        assertEquals(List.of("beta", "alpha"), ids(reloaded.lookup("apple")));
    }
}
