/*
 * Runs the app once under Robolectric, using native graphics on a 360x640 dp mdpi screen, and uses
 * AppHost to go from the launcher to home. It waits for home's chapter rows and then, for a
 * limited time, for its images. It prints every visible text and tries to save the drawn screen as
 * a PNG. tearDown stops what the host created, so a later run finds no service still running.
 */
package es.sytenex.emdt.dive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start command: runs the app in its host, Robolectric, against the backend replacement, from
 * the launcher to home, and prints what home shows (and draws it to target/home.png).
 * Run with: mvn -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    /**
     * JUnit builds a new instance for each test method, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @After
    public void tearDown() {
        // @After runs even when the test fails, so activities, the service and carousel threads
        // are always stopped.
        host.stop();
    }

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + TestBackend.start());
        final Activity home = host.startToHome();
        final ViewGroup rows = (ViewGroup) home.findViewById(R.id.chapter_list_linearlist);
        // Blocks until home has added at least one chapter row, with 20000 as the limit passed to
        // TestBackend.await.
        TestBackend.await(() -> rows.getChildCount() > 0, 20000);
        // The images arrive on the host's clock, which moves on here with the real one.
        long until = System.currentTimeMillis() + 15000;
        // Each round moves the main looper on by 100 ms and sleeps 50 ms of real time so
        // background loads can finish; after 15 s the test goes on whether or not all images are
        // shown.
        while (!imagesShown(home.getWindow().getDecorView()) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        View root = home.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        System.out.println("=== " + home.getClass().getSimpleName() + " shows:");
        System.out.print(texts);
        // The only assertion is that at least one row exists; the texts and images are printed,
        // not checked.
        assertTrue(rows.getChildCount() > 0);

        // Falls back to the working directory when the basedir property is unset.
        File png = new File(System.getProperty("basedir", "."), "target/home.png");
        // Failures while drawing or writing are printed rather than thrown, so a missing PNG never
        // fails the test.
        try {
            // createBitmap throws for a zero width or height, which the catch below reports.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("=== screen drawn to " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("=== screen not drawn: " + e);
        }
    }

    /**
     * True when every shown ImageView in the tree has a drawable; hidden image views and trees
     * with no images count as done, and the walk stops at the first shown image still empty.
     */
    private static boolean imagesShown(View view) {
        if (view instanceof ImageView && view.isShown()) {
            return ((ImageView) view).getDrawable() != null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (!imagesShown(((ViewGroup) view).getChildAt(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    private static void collectTexts(View view, StringBuilder out) {
        // A hidden view and its whole subtree are skipped; texts are gathered in pre-order, one
        // per line.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
