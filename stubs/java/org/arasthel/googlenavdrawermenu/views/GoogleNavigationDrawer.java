// Stand-in for the GoogleNavigationDrawer of googlenavdrawermenu (a fork of it; not served by Maven
// Central): an AndroidX DrawerLayout whose start drawer is a ListView showing the adapter given to
// setCustomAdapter. A tapped section is reported to the b_2 listener, as b(view, position, id) and
// as a(item) with the adapter's NavMenuItem, and the drawer closes.
// l0() = is the drawer open, i0() = close it, o0() = open it.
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
    private b_2 listener;

    public interface b_2 {
        void a(NavMenuItem item);

        void b(View view, int position, long id);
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

    public void setOnNavigationSectionSelected(b_2 listener) {
        this.listener = listener;
    }

    public boolean l0() {
        return isDrawerOpen(menuList());
    }

    public void i0() {
        closeDrawer(menuList());
    }

    public void o0() {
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
                    listener.b(view, position, id);
                    if (item instanceof NavMenuItem) {
                        listener.a((NavMenuItem) item);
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
