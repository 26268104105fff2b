/*
 * Adapter for a RecyclerView that builds each suggestion as a padded 16sp TextView in code and
 * sets its string on every bind. Taps go to the single listener given to setOnItemClickListener.
 * The click handler reads that field when the tap happens, so the listener may be set, replaced or
 * left null at any time after binding.
 */
package store;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** The spelling suggestions for the typed word, one tappable word each, in a horizontal list. */
public class DictStore extends RecyclerView.Adapter<DictStore.Holder> {

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView view) {
            super(view);
        }
    }

    private final Context context;
    /**
     * An untyped list; getItem casts each element to String, so an element of another type throws
     * ClassCastException when it is bound.
     */
    private final List suggestions;
    private ItemClickListener listener;

    public DictStore(Context context, List suggestions) {
        this.context = context;
        this.suggestions = suggestions;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public String getItem(int position) {
        return (String) suggestions.get(position);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        // 8dp converted to pixels with the screen density and truncated; it is used on all four
        // sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ((TextView) holder.itemView).setText(getItem(position));
        // Each bind sets a new handler, which replaces the old one on a recycled view.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Reads the holder's adapter position at tap time rather than the position it
                    // was bound with, so the index stays right after items move. It is NO_POSITION
                    // (-1) if the holder is no longer attached to the adapter.
                    listener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return suggestions.size();
    }
}
