package dialogs;

import com.dalvifen.dictboxfa.R;

/**
 * Asks in which language to pronounce {@link #word} when no dictionary gives its sound: lists the
 * language tags of R.array.language_codes by their display names; the word and the tapped tag go
 * to the listener.
 */
public class PronunciationDialog extends LanguageListDialog {

    public interface DialogCallbacks {
        void onLookupRequested(String word, String language);
    }

    public String word;
    DialogCallbacks listener;

    public void setListener(DialogCallbacks listener) {
        this.listener = listener;
    }

    @Override
    protected String titleText() {
        return getString(R.string.dialog_pronounce_title, word);
    }

    @Override
    protected void onItemPicked(Object item) {
        if (listener != null) {
            listener.onLookupRequested(word, (String) item);
        }
    }
}
