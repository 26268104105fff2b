package dialogs;

import com.dalvifen.dictbox.MeaningEntry;

import java.util.List;

/**
 * Quick navigation: lists the dictionaries shown for the word (MeaningEntry items) by name; the
 * id of the tapped one goes to the listener, which jumps to it.
 */
public class SortDialog extends ListPopupDialog {

    public interface DictPickListener {
        void jumpToDictionary(String dictId);
    }

    DictPickListener listener;

    public void setDicts(List dicts) {
        this.items = dicts;
    }

    public void setListener(DictPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected String labelOf(Object item) {
        return ((MeaningEntry) item).dict.getName();
    }

    @Override
    protected void onItemPicked(Object item) {
        if (listener != null) {
            listener.jumpToDictionary(((MeaningEntry) item).dict.getId());
        }
    }
}
