/*
 * Builds every drawer row in code on each getView call, without reusing convertView. Separator
 * types become a one-pixel translucent line; other types become a horizontal row of icon and
 * title, whose padding, icon size and text size are larger for the header (type 0). The dark flag
 * is fixed in the constructor from the theme setting and the night mode of that moment, so
 * separators keep the colour they got when the adapter was made. isEnabled and getView use the
 * same cut-off of type 3, so the rows drawn as lines are exactly the ones that can't be tapped.
 */
package navmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The rows of the navigation drawer, one per NavMenuItem: the header (icon, title, account
 * line), actions and promoted apps (icon and title), and separators, which cannot be tapped.
 * themeMode is the theme setting (0 system, 1 light, 2 dark); the separators follow it.
 */
public class NavMenuAdapter extends BaseAdapter {
    private final Context context;
    private final List items;
    private final boolean dark;

    public NavMenuAdapter(Context context, List items, int themeMode) {
        this.context = context;
        this.items = items;
        // Keeps only the night bits of uiMode. With themeMode 0 the row colours follow the device:
        // night yes gives dark. Mode 1 is never dark and mode 2 is always dark.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        this.dark = themeMode == 2 || (themeMode == 0 && night == Configuration.UI_MODE_NIGHT_YES);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public NavMenuItem getItem(int position) {
        return (NavMenuItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public boolean isEnabled(int position) {
        // Types 0, 1 and 2 can be tapped. Type 3 and above cannot, which matches the separator
        // test in getView.
        return getItem(position).type < 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NavMenuItem item = getItem(position);
        if (item.type >= 3) {
            View line = new View(context);
            line.setBackgroundColor(dark ? 0x33FFFFFF : 0x33000000);
            line.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
            return line;
        }
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // The header gets 24dp of vertical padding and every other row gets 12dp; both get 16dp on
        // the sides.
        row.setPadding(dp(16), dp(item.type == 0 ? 24 : 12), dp(16), dp(item.type == 0 ? 24 : 12));
        ImageView icon = new ImageView(context);
        icon.setImageResource(item.iconRes);
        // The resource icon is set first, so it shows until the loader replaces it. It is also
        // what stays when the address is null or empty, or when the image loader was never
        // initialised.
        if (item.iconUrl != null && item.iconUrl.length() > 0 && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(item.iconUrl, icon);
        }
        row.addView(icon, new LinearLayout.LayoutParams(dp(item.type == 0 ? 48 : 24), dp(item.type == 0 ? 48 : 24)));
        TextView title = new TextView(context);
        // A non-empty headerInfo is put on a second line of the same TextView; null or empty shows
        // the title alone.
        title.setText(item.headerInfo != null && item.headerInfo.length() > 0
                ? item.title + "\n" + item.headerInfo : item.title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.type == 0 ? 18 : 15);
        title.setPadding(dp(24), 0, 0, 0);
        row.addView(title);
        return row;
    }

    /**
     * Converts dp to pixels with the screen density and truncates the result; for example, 16dp at
     * density 2.0 gives 32.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
