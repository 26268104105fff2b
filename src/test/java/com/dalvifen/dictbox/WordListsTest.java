/*
 * Checks the history and bookmark lists that AppState holds as UserSettings. A word looked up
 * again appears only once, at the end of the history. Bookmarks written by save come back in
 * order, without the removed word, once the preferences file is read back into DictBoxApp.prefs
 * and a new UserSettings is built from it.
 */
package com.dalvifen.dictbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The word lists keep their order, hold each word once, and come back from the preferences file. */
@RunWith(RobolectricTestRunner.class)
public class WordListsTest {

    /**
     * Copies each item's word in the list's own order, so the tests can use index checks.
     */
    private static List<String> words(UserSettings list) {
        List<String> words = new ArrayList<>();
        for (SavedWord item : list.items) {
            words.add(item.word);
        }
        return words;
    }

    @Test
    public void aRepeatedLookupMovesTheWordToTheEndOfTheHistory() {
        // The list is fetched before the adds, so the test relies on it showing later addToHistory
        // calls.
        UserSettings history = AppState.getInstance().historyList;
        AppState.getInstance().addToHistory("quince");
        AppState.getInstance().addToHistory("raven");
        AppState.getInstance().addToHistory("quince");
        List<String> words = words(history);
        assertEquals(words.size() - 1, words.indexOf("quince"));
        assertEquals(words.size() - 2, words.indexOf("raven"));
        // After quince, raven, quince, the expected tail is raven then quince; indexOf equal to
        // lastIndexOf means quince is held once.
        assertEquals(words.indexOf("quince"), words.lastIndexOf("quince"));
    }

    @Test
    public void savedBookmarksComeBackInOrderAfterTheAppReloadsItsPreferences() throws Exception {
        UserSettings bookmarks = AppState.getInstance().bookmarkList;
        bookmarks.addEntry("sable", "a marten", "", "", "", true, false);
        bookmarks.addWord("tansy");
        bookmarks.addWord("umber");
        // Removing tansy before the save checks that the removal reaches the file.
        bookmarks.remove("tansy");
        bookmarks.save(true);

        DictBoxApp app = DictBoxApp.getInstance();
        // Replacing prefs with the file's JSON makes the new UserSettings read only what save
        // wrote to disk.
        app.prefs = new JSONObject(FileUtils.readFileToString(new File(app.getPreferencesPath()), StandardCharsets.UTF_8));
        UserSettings reloaded = new UserSettings(PrefKeys.BOOKMARKS);
        List<String> words = words(reloaded);
        // umber right after sable shows that the order is kept and that removed tansy leaves no
        // gap.
        assertEquals(words.indexOf("sable") + 1, words.indexOf("umber"));
        assertEquals("a marten", reloaded.findWord("sable").getMeaning());
        assertNull(reloaded.findWord("tansy"));
    }
}
