package dialogs;

/**
 * Lists {@link #items} (phrases or ids); the tapped one goes to the listener as text.
 */
public class ItemPickerDialog extends ListPopupDialog {

    public interface ItemPickerListener {
        void onPhraseSelected(String itemId);
    }

    ItemPickerListener listener;

    public void setListener(ItemPickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onItemPicked(Object item) {
        if (listener != null) {
            listener.onPhraseSelected(String.valueOf(item));
        }
    }
}
