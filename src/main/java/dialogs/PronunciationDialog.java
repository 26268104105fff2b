package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvifen.dictboxfa.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Asks in which language to pronounce {@link #word} when no dictionary gives its sound: lists the
 * language tags of R.array.language_codes by their display names; the word and the tapped tag go
 * to the listener.
 */
public class PronunciationDialog extends ListPopupDialog {

    public interface DialogCallbacks {
        void onLookupRequested(String word, String language);
    }

    public String word;
    DialogCallbacks listener;

    public void setListener(DialogCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = getString(R.string.dialog_pronounce_title, word);
        items = Arrays.asList(getResources().getStringArray(R.array.language_codes));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected String labelOf(Object item) {
        return Locale.forLanguageTag((String) item).getDisplayName();
    }

    @Override
    protected void onItemPicked(Object item) {
        if (listener != null) {
            listener.onLookupRequested(word, (String) item);
        }
    }
}
