package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvifen.dictboxfa.R;

import java.util.Arrays;
import java.util.Locale;

/**
 * A popup that lists the language tags of R.array.language_codes by their display names, under
 * the title its dialog gives (LanguageDialog, PronunciationDialog).
 */
public abstract class LanguageListDialog extends ListPopupDialog {

    protected abstract String titleText();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = titleText();
        items = Arrays.asList(getResources().getStringArray(R.array.language_codes));
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected String labelOf(Object item) {
        return Locale.forLanguageTag((String) item).getDisplayName();
    }
}
