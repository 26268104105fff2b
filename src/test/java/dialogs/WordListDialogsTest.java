/*
 * Exercises BookmarkDialog and ManageDictDialog against the AppState singleton, which holds the
 * named word lists these dialogs show and change. Each test shows the dialog in a new
 * FragmentActivity, acts on a list row or a field, and idles the main looper. It then checks what
 * the listener put in received and, where the dialog writes, what AppState now holds.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalvifen.dictbox.AppState;
import com.dalvifen.dictbox.model.DictItem;
import com.dalvifen.dictbox.model.MenuAction;
import com.dalvifen.dictboxfa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The dialogs that read and write the user's word lists (AppState). */
@RunWith(RobolectricTestRunner.class)
public class WordListDialogsTest {

    private final List<Object> received = new ArrayList<Object>();

    /**
     * Unlike the helper in DialogsTest, this one does not idle the looper but returns the host, so
     * a test can read string resources. Tests idle the looper themselves after acting.
     */
    private static FragmentActivity show(DialogFragment dialog) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog.show(host.getSupportFragmentManager(), "test");
        host.getSupportFragmentManager().executePendingTransactions();
        return host;
    }

    @Test
    public void wordMenuHandsTheTappedNamedListWithItsName() {
        // Storing the list under its own name registers "Verbs" among the word list names, so the
        // menu has a row for it and indexOf below finds it.
        AppState.getInstance().putWordList("Verbs", AppState.getInstance().getWordList("Verbs"));
        BookmarkDialog dialog = new BookmarkDialog();
        dialog.setWord("ponder");
        dialog.setListener(new BookmarkDialog.BookmarkListener() {
            @Override
            public void onMenuAction(MenuAction action) {
                received.add(action.type + " " + action.key);
            }
        });
        FragmentActivity host = show(dialog);
        ListView list = (ListView) dialog.getView().findViewById(R.id.listPopup);
        // Row 0 is the star action, and the named lists follow it in the order of
        // getWordListNames.
        assertEquals(host.getString(R.string.action_star), list.getItemAtPosition(0));
        // The +1 skips the star row. For example, if "Verbs" is the first name, at index 0, it
        // sits at row 1.
        int row = AppState.getInstance().getWordListNames().indexOf("Verbs") + 1;
        list.performItemClick(null, row, row);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        // The listener joins the action's type and key, so "2 Verbs" means an action of type 2
        // whose key is the tapped list's name.
        assertEquals("2 Verbs", received.get(0));
    }

    @Test
    public void aNamedNewListGetsTheWordAndGoesToTheListener() {
        ManageDictDialog.ManageDictListener listener = new ManageDictDialog.ManageDictListener() {
            @Override
            public void onWordListUpdated(DictItem item, String title) {
                received.add(item.listName + ":" + item.listType + " " + title);
            }

            @Override
            public void onDictUpdated(DictItem item) {
                received.add(item);
            }
        };
        // A dialog cancelled without any input must hand nothing to the listener; this is checked
        // before the second dialog is used.
        ManageDictDialog dismissed = new ManageDictDialog();
        dismissed.setWord("wander");
        dismissed.setListener(listener);
        show(dismissed);
        dismissed.getDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());

        ManageDictDialog dialog = new ManageDictDialog();
        dialog.setWord("wander");
        // Without setEditable(true), the new-list field stays hidden, as the last test shows, and
        // could not be filled in.
        dialog.setEditable(true);
        dialog.setListener(listener);
        show(dialog);
        ((EditText) dialog.getView().findViewById(R.id.editNewList)).setText(" Travel ");
        dialog.getView().findViewById(R.id.buttonAddList).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A list created here gets the LIST_CUSTOM type. The word must also land in that list in
        // AppState, and the name must be registered.
        assertEquals("Travel:" + ManageDictDialog.LIST_CUSTOM + " Travel", received.get(0));
        assertTrue(AppState.getInstance().getWordList("Travel").contains("wander"));
        assertTrue(AppState.getInstance().getWordListNames().contains("Travel"));
    }

    @Test
    public void wordListsHandTheTappedListAndHideTheNameFieldUnlessEditable() {
        ManageDictDialog dialog = new ManageDictDialog();
        dialog.setWord("apple");
        dialog.setListener(new ManageDictDialog.ManageDictListener() {
            @Override
            public void onWordListUpdated(DictItem item, String title) {
                received.add(title);
            }

            @Override
            public void onDictUpdated(DictItem item) {
                received.add(item.listName + ":" + item.listType);
            }
        });
        show(dialog);
        // The dialog was not made editable, so the new-list layout is expected to be GONE.
        assertEquals(View.GONE, dialog.getView().findViewById(R.id.layoutNewList).getVisibility());
        ListView lists = (ListView) dialog.getView().findViewById(R.id.listWordLists);
        // Row 1 of listWordLists is expected to be the learned list. Tapping it must call
        // onDictUpdated only, so received holds just that list's name and type.
        lists.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList((Object) ("learned:" + ManageDictDialog.LIST_LEARNED)), received);
    }
}
