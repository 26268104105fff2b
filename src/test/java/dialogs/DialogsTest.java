/*
 * Drives each dialog in this package inside a Robolectric host activity and records whatever
 * reaches its listener in received; every test then compares that list with the calls it expects.
 * The helpers show a dialog, tap a list row or press an alert button. Each ends by idling the main
 * looper, so callbacks posted by the dialog have run before the assertions. show has to come
 * first, because tapRow and pressButton read the dialog's view or its Dialog, and neither exists
 * until the fragment has been shown.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalvifen.dictbox.model.DictItem;
import com.dalvifen.dictboxfa.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Each dialog hands the user's choice to its listener, and a dismissed one hands nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

    /**
     * JUnit makes a new test instance for each test method, so every test starts with an empty
     * list and the order of the assertions only reflects that test's own actions.
     */
    private final List<Object> received = new ArrayList<Object>();

    private static void show(DialogFragment dialog) {
        // setup() takes the activity through create, start and resume, so its fragment manager can
        // commit the show transaction.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog.show(host.getSupportFragmentManager(), "test");
        // show only schedules a transaction; running it now makes getView and getDialog non-null
        // by the time the helper returns.
        host.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapRow(DialogFragment dialog, int listId, int position) {
        ListView list = (ListView) dialog.getView().findViewById(listId);
        // performItemClick with a null view calls the list's item listener with the position and
        // an id equal to it, so no row has to be laid out.
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pressButton(DialogFragment dialog, int which) {
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dismissedConfirmAndReminderHandNothing() {
        ConfirmDialog confirm = new ConfirmDialog();
        confirm.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onFeatureToggled(boolean enabled) {
                received.add(enabled);
            }
        });
        WordReminderAlertDialog reminder = new WordReminderAlertDialog();
        reminder.setWord("apple");
        reminder.setListener(new WordReminderAlertDialog.SearchListener() {
            @Override
            public void onWordSearched(String word, String categoryId) {
                received.add(word);
            }

            @Override
            public void onWordMemorized(String word) {
                received.add(word);
            }

            @Override
            public void onWordForgotten(String word) {
                received.add(word);
            }
        });
        // Both dialogs go through the same steps: show, cancel with no button pressed, as a back
        // press would, then idle. Neither listener may be called, so received must stay empty.
        for (DialogFragment dialog : new DialogFragment[] {confirm, reminder}) {
            show(dialog);
            dialog.getDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, received.size());
    }

    @Test
    public void pronunciationHandsTheWordAndTheTappedLanguage() {
        PronunciationDialog dialog = new PronunciationDialog();
        dialog.word = "colour";
        dialog.setListener(new PronunciationDialog.DialogCallbacks() {
            @Override
            public void onLookupRequested(String word, String language) {
                received.add(word + "/" + language);
            }
        });
        show(dialog);
        // Row 1 of listPopup is expected to be British English. The listener joins word and
        // language with a slash, giving "colour/en-GB".
        tapRow(dialog, R.id.listPopup, 1);
        assertEquals(Arrays.asList((Object) "colour/en-GB"), received);
    }

    @Test
    public void reminderButtonsHandTheWordToTheirCallbacks() {
        // The assertion checks order, so the buttons map in turn: positive to memorized, negative
        // to forgotten and neutral to a search.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL};
        for (int which : buttons) {
            // Pressing an alert button closes the dialog, so each button gets a freshly made and
            // shown dialog, all of them feeding the one received list.
            WordReminderAlertDialog dialog = new WordReminderAlertDialog();
            dialog.setWord("apple");
            // With the word marked as bookmarked, the neutral button is expected to search it in
            // the "bookmarks" category.
            dialog.setBookmarked(true);
            dialog.setListener(new WordReminderAlertDialog.SearchListener() {
                @Override
                public void onWordSearched(String word, String categoryId) {
                    received.add("searched " + word + " in " + categoryId);
                }

                @Override
                public void onWordMemorized(String word) {
                    received.add("memorized " + word);
                }

                @Override
                public void onWordForgotten(String word) {
                    received.add("forgotten " + word);
                }
            });
            show(dialog);
            pressButton(dialog, which);
        }
        assertEquals(Arrays.asList((Object) "memorized apple", "forgotten apple",
                "searched apple in bookmarks"), received);
    }

    @Test
    public void confirmHandsYesAsTrueAndNoAsFalse() {
        // Positive then negative must arrive as true then false, in that order.
        for (int which : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onFeatureToggled(boolean enabled) {
                    received.add(enabled);
                }
            });
            show(dialog);
            pressButton(dialog, which);
        }
        assertEquals(Arrays.asList((Object) true, false), received);
    }
}
