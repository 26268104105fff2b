package com.dalvifen.dictbox;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.text.Html;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Not a test: starts the program as Android does (DictBoxApp, then the launcher MainActivity through
 * its lifecycle; with -Dshare="text" the text is shared to it as ACTION_SEND text/plain), with the
 * test dictionaries (src/test/resources/dicts) installed (with -Ddicts=server: none, so the app
 * fetches its first ones from the server, and the text is shared once they are in), prints what the main screen shows and saves
 * it as target/screenshot.png. Robolectric draws no web page, so the meaning page's text (what the
 * screen handed to the page) is drawn in the page's place. Run: see README.md.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = ShadowPageWebView.class)
public class StartMain {
    @Test
    public void start() throws Exception {
        boolean fetch = "server".equals(System.getProperty("dicts")); // the app fetches its first dictionaries
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // as on a device
        // The translation and spell services: the server stand-in at dictbox.server.url.
        DictBoxApp.putPref(PrefKeys.TRANSLATE_URL, AppUtils.buildUrl("/translate_a/t?&client=dict-chrome-ex&sl=%s&tl=%s&tbb=1&q=%s"));
        DictBoxApp.putPref(PrefKeys.SPELL_CHECK_URL, AppUtils.buildUrl("/spell/spelljs.php?dict=en&w=%s"));
        if (!fetch) {
            File dicts = new File(getClass().getResource("/dicts/alpha/alpha.ifo").toURI()).getParentFile().getParentFile();
            org.apache.commons.io.FileUtils.copyDirectory(dicts, new File(DictBoxApp.getAppDataDir()));
            SyncManager.getInstance().loadDictionaries();
            SyncManager.getInstance().save();
        }

        String share = System.getProperty("share", "");
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Intent intent = share.isEmpty() ? launcher
                : new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, fetch ? launcher : intent);
        MainActivity activity = controller.setup().get();
        settle();
        if (fetch && intent != launcher) { // the dictionaries came from the server: now the text is shared
            controller.newIntent(intent).pause().resume();
            settle();
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        System.out.println("=== The main screen (server " + AppUtils.buildUrl("") + ") ===");
        print(root, "", canvas);
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== Screenshot: " + png.getAbsolutePath());
    }

    /** Lets the server's answers, the first-run fetch and the lookups report back. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40 || (DictBoxApp.getInstance().dictFetchTask != null && i < 200); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void print(View view, String indent, Canvas canvas) {
        if (!view.isShown()) {
            return;
        }
        String name = view.getClass().getSimpleName();
        String id = view.getId() > 0 ? " " + view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof EditText) {
            System.out.println(indent + name + id + ": \"" + ((EditText) view).getText() + "\" (hint \""
                    + ((EditText) view).getHint() + "\")");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println(indent + name + id + ": \"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof WebView) {
            String html = ((ShadowPageWebView) Shadow.extract(view)).lastMeaning();
            System.out.println(indent + name + id + ": " + (html == null ? "(no meaning)" : Jsoup.parse(html).text()));
            if (html != null) {
                drawPage((WebView) view, html, canvas);
            }
        } else if (!id.isEmpty()) {
            System.out.println(indent + name + id);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ", canvas);
            }
        }
    }

    /** The meaning page's text, drawn where the page is on the screen (its container's place). */
    private static void drawPage(WebView page, String html, Canvas canvas) {
        Rect area = new Rect();
        ((View) page.getParent()).getGlobalVisibleRect(area); // Robolectric's WebView does not size itself
        canvas.save();
        canvas.clipRect(area);
        canvas.drawColor(Color.WHITE);
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(33, 33, 33));
        paint.linkColor = Color.rgb(21, 101, 192);
        paint.setTextSize(16 * page.getResources().getDisplayMetrics().scaledDensity);
        int padding = (int) (12 * page.getResources().getDisplayMetrics().density);
        CharSequence shown = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
        StaticLayout text = StaticLayout.Builder.obtain(shown, 0, shown.length(), paint, area.width() - 2 * padding)
                .setAlignment(Layout.Alignment.ALIGN_NORMAL).build();
        canvas.translate(area.left + padding, area.top + padding);
        text.draw(canvas);
        canvas.restore();
    }
}
