package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvifen.dictbox.AppState;
import com.dalvifen.dictbox.model.MenuAction;
import com.dalvifen.dictboxfa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions on one word, opened from the star button: star or unstar it (type 1), put it in or
 * take it out of each list the user named (2, key and title = the list's name), mark it learned or
 * not (8), its word lists (6), order the word lists (3). The tapped action goes to the listener.
 */
public class BookmarkDialog extends ListPopupDialog {

    public interface BookmarkListener extends ActionListener.OnActionListener {
    }

    String word;
    BookmarkListener listener;

    public void setWord(String word) {
        this.word = word;
    }

    public void setListener(BookmarkListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = word;
        boolean starred = AppState.getInstance().bookmarkList.contains(word);
        boolean learned = AppState.getInstance().learnedList.contains(word);
        List<MenuAction> actions = new ArrayList<MenuAction>();
        actions.add(new MenuAction(1, "", getString(starred ? R.string.action_unstar : R.string.action_star)));
        for (String name : AppState.getInstance().getWordListNames()) {
            actions.add(new MenuAction(2, name, name));
        }
        actions.add(new MenuAction(8, "", getString(learned ? R.string.action_unlearned : R.string.action_learned)));
        actions.add(new MenuAction(6, "", getString(R.string.action_word_lists)));
        actions.add(new MenuAction(3, "", getString(R.string.action_order_word_lists)));
        items = actions;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected String labelOf(Object item) {
        return ((MenuAction) item).title;
    }

    @Override
    protected void onItemPicked(Object item) {
        if (listener != null) {
            listener.onMenuAction((MenuAction) item);
        }
    }
}
