package com.dalvifen.dictbox;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.dalvifen.dictbox.activity.OnlineActivity;

import org.jsoup.Jsoup;

import java.util.List;

/**
 * An online dictionary of the app config on the meaning page: the enabled entry of ONLINE_DICTS at
 * its place (OnlineActivity.enabledSources). A lookup reads the word's page from that dictionary's
 * address, as its tab does, and answers with the page's text; null when there is no such entry or
 * no page.
 */
public class OnlineDictProvider extends DictProvider {
    private final int index;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public OnlineDictProvider(String id, int index) {
        super(id, "");
        this.index = index;
    }

    public WebSource getSource() {
        List<WebSource> sources = OnlineActivity.enabledSources();
        return index < sources.size() ? sources.get(index) : null;
    }

    @Override
    public String getName() {
        WebSource source = getSource();
        return source != null ? source.name : "";
    }

    @Override
    public void lookup(final String word, final ResultCallback callback) {
        final WebSource source = getSource();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String page = source != null
                        ? AppUtils.fetchText(source.urlTemplate.replace("__WORD__", Uri.encode(word)), false) : null;
                final String text = page != null ? Jsoup.parse(page).body().text() : null;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(OnlineDictProvider.this, word, text, text != null);
                    }
                });
            }
        }).start();
    }
}
