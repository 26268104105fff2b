package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalvifen.dictboxfa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup that lists {@link #items}, one row each, under an optional title. A tap goes to the
 * listener set with {@link #setOnItemClickListener}; without one it goes to {@link #onItemPicked},
 * which the dialogs built on this one override, and the popup closes.
 */
public class ListPopupDialog extends DialogFragment {

    public List items;
    String title;
    AdapterView.OnItemClickListener onItemClickListener;

    public ListPopupDialog() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** The row text of one item. */
    protected String labelOf(Object item) {
        return String.valueOf(item);
    }

    /** A row was tapped and no click listener was set. */
    protected void onItemPicked(Object item) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list_popup, container, false);
        TextView titleView = (TextView) view.findViewById(R.id.textPopupTitle);
        if (title != null) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        final List list = items != null ? items : new ArrayList();
        List<String> labels = new ArrayList<String>();
        for (Object item : list) {
            labels.add(labelOf(item));
        }
        ListView listView = (ListView) view.findViewById(R.id.listPopup);
        listView.setAdapter(new ArrayAdapter<String>(inflater.getContext(),
                android.R.layout.simple_list_item_1, labels));
        if (onItemClickListener != null) {
            listView.setOnItemClickListener(onItemClickListener);
        } else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                    onItemPicked(list.get(position));
                    dismiss();
                }
            });
        }
        return view;
    }
}
