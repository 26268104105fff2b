package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvifen.dictboxfa.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * Picks the voice search language: lists the language tags of R.array.language_codes by their
 * display names; the tag of the tapped one goes to the listener.
 */
public class LanguageDialog extends ListPopupDialog {

    public interface LangDialogListener {
        void onLanguageSwitched(String languageCode);
    }

    LangDialogListener listener;

    public void setListener(LangDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = getString(R.string.dialog_voice_language_title);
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
            listener.onLanguageSwitched((String) item);
        }
    }
}
