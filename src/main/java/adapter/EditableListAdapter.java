/*
 * Builds list rows that show each entry's name as plain text or, while editMode is on, in an
 * editable field. Pressing Done in that field trims the typed text and reports it to the
 * registered EditListener together with the row's old name.
 */
package adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvifen.dictbox.model.ListEntry;
import com.dalvifen.dictboxfa.R;

/**
 * Rows of named list entries. In edit mode each row shows its name in a text field, and
 * confirming a changed name reports it to the EditListener as a rename.
 */
public class EditableListAdapter extends ArrayAdapter<ListEntry> {

    public interface EditListener {
        void onItemRenamed(String oldName, String newName);
    }

    /**
     * Only getView reads this flag, so rows already on screen switch between text and field only
     * after the list rebinds them, for example after notifyDataSetChanged.
     */
    public boolean editMode = false;
    private EditListener editListener;

    public EditableListAdapter(Context context, ListEntry[] entries) {
        super(context, R.layout.list_item_editable, entries);
    }

    public void setEditListener(EditListener listener) {
        editListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row still carries the previous entry's text, visibility and action listener,
        // so every one of them is set again below, not only when a row is inflated.
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.list_item_editable, parent, false);
        final String name = getItem(position).name();
        TextView nameView = (TextView) row.findViewById(R.id.textEntryName);
        final EditText nameEdit = (EditText) row.findViewById(R.id.editEntryName);
        nameView.setText(name);
        nameView.setVisibility(editMode ? View.GONE : View.VISIBLE);
        nameEdit.setVisibility(editMode ? View.VISIBLE : View.GONE);
        nameEdit.setText(name);
        // The listener captures this row's current name, and replacing it on each bind keeps a
        // recycled row from reporting against the entry it showed before.
        nameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions leaves them to the field's default handling.
                if (actionId != EditorInfo.IME_ACTION_DONE)
                    return false;
                String newName = nameEdit.getText().toString().trim();
                // With the old name "Verbs", typing " verbs " trims to "verbs", which differs
                // under case-sensitive equals and is reported. "Verbs " trims to the old name, and
                // blank text trims to "", so neither is reported.
                if (editListener != null && newName.length() > 0 && !newName.equals(name))
                    editListener.onItemRenamed(name, newName);
                // True marks Done as handled even when nothing was reported, so the field's own
                // Done handling is skipped.
                return true;
            }
        });
        return row;
    }
}
