/*
 * Shows the word as a title over the starred list, the learned list and each named word list, in
 * that order. The rows are built as two index-aligned lists, one of DictItems and one of labels,
 * so a tapped position picks its DictItem directly. The word, the editable flag, the listener and
 * the callback come from setters and are read when the view is built, so they must be set before
 * the dialog is shown. The add-list row writes the word into a named list through AppState.
 */
package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalvifen.dictbox.ActivityCallbacks;
import com.dalvifen.dictbox.AppState;
import com.dalvifen.dictbox.UserSettings;
import com.dalvifen.dictbox.model.DictItem;
import com.dalvifen.dictboxfa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The word lists: the starred words, the learned words and the lists the user named. Tapping a
 * list hands it to the listener, which opens it. When editable, a name typed below makes a word
 * list of that name holding the word; the new list and its title go to the listener and the
 * screen is refreshed through the callback.
 */
public class ManageDictDialog extends DialogFragment {

    /** DictItem.listType of the starred words, the learned words and a list the user named. */
    public static final int LIST_STARRED = 1;
    public static final int LIST_LEARNED = 2;
    public static final int LIST_CUSTOM = 3;

    /**
     * onDictUpdated receives the tapped list; onWordListUpdated receives the named list that the
     * add button just wrote the word into, with that name as its title.
     */
    public interface ManageDictListener {
        void onWordListUpdated(DictItem item, String title);

        void onDictUpdated(DictItem item);
    }

    /**
     * Both the title shown at the top and the word that the add button puts into the named list.
     */
    String word;
    /**
     * Only decides whether the new-list row is visible; it is read once, when the view is created.
     */
    boolean editable;
    ManageDictListener listener;
    ActivityCallbacks callback;

    /**
     * The layout supplies its own title view, so the window's title bar is dropped.
     */
    public ManageDictDialog() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void setListener(ManageDictListener listener) {
        this.listener = listener;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public void setCallback(ActivityCallbacks callback) {
        this.callback = callback;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_manage_dict, container, false);
        ((TextView) view.findViewById(R.id.textManageTitle)).setText(word);

        // lists and labels stay aligned: the two fixed entries come first, then one DictItem and
        // one label per name. With the names "verbs" and "food", position 3 is DictItem("food",
        // LIST_CUSTOM).
        final List<DictItem> lists = new ArrayList<DictItem>();
        lists.add(new DictItem("bookmarks", LIST_STARRED));
        lists.add(new DictItem("learned", LIST_LEARNED));
        List<String> labels = new ArrayList<String>();
        labels.add(getString(R.string.list_starred));
        labels.add(getString(R.string.list_learned));
        for (String name : AppState.getInstance().getWordListNames()) {
            lists.add(new DictItem(name, LIST_CUSTOM));
            labels.add(name);
        }
        ListView listView = (ListView) view.findViewById(R.id.listWordLists);
        listView.setAdapter(new ArrayAdapter<String>(inflater.getContext(),
                android.R.layout.simple_list_item_1, labels));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                if (listener != null) {
                    // The tapped list goes to the listener before the dialog is dismissed.
                    listener.onDictUpdated(lists.get(position));
                }
                dismiss();
            }
        });

        final EditText nameInput = (EditText) view.findViewById(R.id.editNewList);
        view.findViewById(R.id.layoutNewList).setVisibility(editable ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.buttonAddList).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed, so a name of only spaces counts as empty: nothing is written and the
                // dialog stays open.
                String name = nameInput.getText().toString().trim();
                if (name.length() == 0) {
                    return;
                }
                // The list for this name comes from AppState, gets the word, is saved, and is then
                // stored back in AppState under the same name.
                UserSettings list = AppState.getInstance().getWordList(name);
                list.addWord(word);
                list.save(true);
                AppState.getInstance().putWordList(name, list);
                if (listener != null) {
                    // A new DictItem of type LIST_CUSTOM describes the list, and the name also
                    // serves as its title.
                    listener.onWordListUpdated(new DictItem(name, LIST_CUSTOM), name);
                }
                // The refresh runs after the listener and before the dialog closes; an unset
                // listener or callback is skipped.
                if (callback != null) {
                    callback.refreshResults();
                }
                dismiss();
            }
        });
        return view;
    }
}
