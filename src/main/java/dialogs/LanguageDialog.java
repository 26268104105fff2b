package dialogs;

import com.dalvifen.dictboxfa.R;

/**
 * Picks the voice search language: lists the language tags of R.array.language_codes by their
 * display names; the tag of the tapped one goes to the listener.
 */
public class LanguageDialog extends LanguageListDialog {

    public interface LangDialogListener {
        void onLanguageSwitched(String languageCode);
    }

    LangDialogListener listener;

    public void setListener(LangDialogListener listener) {
        this.listener = listener;
    }

    @Override
    protected String titleText() {
        return getString(R.string.dialog_voice_language_title);
    }

    @Override
    protected void onItemPicked(Object item) {
        if (listener != null) {
            listener.onLanguageSwitched((String) item);
        }
    }
}
