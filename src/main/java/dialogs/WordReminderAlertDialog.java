package dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.dalvifen.dictboxfa.R;

/**
 * The word reminder (opened from its notification): shows the word and asks whether it is
 * memorized. "Memorized", "Forgot" and "Look up" each hand the word to the listener; the look-up
 * also names the list the word came from ("bookmarks" when it is starred, else "history").
 */
public class WordReminderAlertDialog extends DialogFragment {

    public interface SearchListener {
        void onWordSearched(String word, String categoryId);

        void onWordMemorized(String word);

        void onWordForgotten(String word);
    }

    String word;
    boolean bookmarked;
    SearchListener listener;

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setBookmarked(boolean bookmarked) {
        this.bookmarked = bookmarked;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener == null) {
                    return;
                }
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    listener.onWordMemorized(word);
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    listener.onWordForgotten(word);
                } else {
                    listener.onWordSearched(word, bookmarked ? "bookmarks" : "history");
                }
            }
        };
        return new AlertDialog.Builder(getActivity())
                .setTitle(bookmarked ? getString(R.string.reminder_starred_title, word) : word)
                .setMessage(R.string.reminder_message)
                .setPositiveButton(R.string.reminder_memorized, onClick)
                .setNegativeButton(R.string.reminder_forgot, onClick)
                .setNeutralButton(R.string.reminder_look_up, onClick)
                .create();
    }
}
