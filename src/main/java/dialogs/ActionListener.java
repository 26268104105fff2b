package dialogs;

import com.dalvifen.dictbox.model.MenuAction;

/** Holds the listener of the word action menu (see BookmarkDialog). */
public final class ActionListener {

    private ActionListener() {
    }

    public interface OnActionListener {
        void onMenuAction(MenuAction action);
    }
}
