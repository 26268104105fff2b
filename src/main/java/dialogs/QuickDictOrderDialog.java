package dialogs;

import com.dalvifen.dictbox.model.DictMenuEvent;

import java.util.List;

/**
 * The menu of a dictionary's title: its {@link DictMenuEvent} items (move to first, up, down,
 * manage, share) under the dictionary's title. The tapped event goes to the listener.
 */
public class QuickDictOrderDialog extends ListPopupDialog {

    public interface QuickDictOrderListener {
        void onDictMenuAction(DictMenuEvent event);
    }

    QuickDictOrderListener listener;

    public void setItems(List items) {
        this.items = items;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setListener(QuickDictOrderListener listener) {
        this.listener = listener;
    }

    @Override
    protected String labelOf(Object item) {
        return ((DictMenuEvent) item).label;
    }

    @Override
    protected void onItemPicked(Object item) {
        if (listener != null) {
            listener.onDictMenuAction((DictMenuEvent) item);
        }
    }
}
