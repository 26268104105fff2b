// Stand-in for the GoogleNavigationDrawer of googlenavdrawermenu (a fork of it; not served by Maven
// Central): an AndroidX DrawerLayout whose start drawer is a ListView showing the adapter given to
// setCustomAdapter. A tapped section is reported to the OnNavigationSectionSelected listener, as
// onSectionSelected(view, position, id) and as onMenuItemSelected(item) with the adapter's
// NavMenuItem, and the drawer closes.
package org.arasthel.googlenavdrawermenu.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import navmenu.NavMenuItem;

public class GoogleNavigationDrawer extends DrawerLayout {
    private ListView menuList;
    private OnNavigationSectionSelected listener;

    public interface OnNavigationSectionSelected {
        void onMenuItemSelected(NavMenuItem item);

        void onSectionSelected(View view, int position, long id);
    }

    public GoogleNavigationDrawer(Context context) {
        super(context);
    }

    public GoogleNavigationDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCustomAdapter(ListAdapter adapter) {
        menuList().setAdapter(adapter);
    }

    public void setOnNavigationSectionSelected(OnNavigationSectionSelected listener) {
        this.listener = listener;
    }

    public boolean isDrawerMenuOpen() {
        return isDrawerOpen(menuList());
    }

    public void closeDrawerMenu() {
        closeDrawer(menuList());
    }

    public void openDrawerMenu() {
        openDrawer(menuList());
    }

    /** The drawer's list, added after the layout's own children the first time it is needed. */
    private ListView menuList() {
        if (menuList == null) {
            menuList = new ListView(getContext());
            TypedValue background = new TypedValue();
            boolean themed = getContext().getTheme()
                    .resolveAttribute(android.R.attr.colorBackground, background, true);
            menuList.setBackgroundColor(themed ? background.data : Color.WHITE);
            menuList.setOnItemClickListener((parent, view, position, id) -> {
                Object item = parent.getItemAtPosition(position);
                if (listener != null) {
                    listener.onSectionSelected(view, position, id);
                    if (item instanceof NavMenuItem) {
                        listener.onMenuItemSelected((NavMenuItem) item);
                    }
                }
                closeDrawer(menuList);
            });
            int width = (int) (280 * getResources().getDisplayMetrics().density);
            addView(menuList, new DrawerLayout.LayoutParams(width,
                    ViewGroup.LayoutParams.MATCH_PARENT, GravityCompat.START));
        }
        return menuList;
    }
}
