package com.dalvifen.dictbox;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * A WebView as a device runs it, for the main screen's tests and StartMain: loading a page ends in
 * the client's onPageFinished (a "javascript:" URL runs in the page and loads none); every URL and
 * script handed to the view is kept, in order.
 */
@Implements(WebView.class)
public class ShadowPageWebView extends ShadowWebView {
    public final List<String> scripts = new ArrayList<>();

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        scripts.add(url);
        if (!url.startsWith("javascript:") && getWebViewClient() != null) {
            new Handler(Looper.getMainLooper()).post(() -> getWebViewClient().onPageFinished((WebView) realView, url));
        }
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        scripts.add(script);
    }

    /** The last meaning content the screen handed to the page (setMeaningContent's first argument). */
    public String lastMeaning() {
        for (int i = scripts.size() - 1; i >= 0; i--) {
            String script = scripts.get(i);
            if (script.startsWith("javascript:setMeaningContent('")) {
                return org.apache.commons.lang.StringEscapeUtils.unescapeJavaScript(script.substring(30, script.indexOf("','")));
            }
        }
        return null;
    }
}
