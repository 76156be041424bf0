/*
 * A loop runs while an activity start is pending, and goes on until 8 seconds pass with no new
 * screen. For each start that names a component, the loop builds and sets up the activity, runs
 * the looper for a second, then dumps the screen through show. Starts without a component are only
 * printed. runLooper moves the looper clock and real time together, and printTexts walks the view
 * tree for show.
 */
package satellite.finder.pro.comptech;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric, its host (not a test; Robolectric hosts through its JUnit
 * runner): starts the manifest's launcher activity, or the activity named by -Dactivity, runs the
 * main looper in real time, follows each activity the app starts, and prints each screen's class
 * and visible texts with a PNG of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The splash's animations never end: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // Robolectric starts no manifest providers: this one starts the process lifecycle.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        // An empty or missing property means the launcher intent is used.
        String name = System.getProperty("activity", "");
        // If the package has no launcher intent, this is null. The loop then only waits out the
        // 8-second quiet window, while polling for started activities.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        File dir = new File("target/screens");
        dir.mkdirs();
        int screens = 0;
        // The quiet window starts now and restarts after each screen is shown.
        long quietSince = System.currentTimeMillis();
        // Example: after a screen shown at t, with no further starts, the loop polls every 100 ms
        // and ends once t + 8000 ms has passed.
        while (intent != null || System.currentTimeMillis() - quietSince < 8000) {
            if (intent != null && intent.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // One second of looper and real time lets the screen settle before it is captured.
                runLooper(1000);
                // Screens are numbered from 1 in the order shown, e.g. "1-SplashActivity.png".
                show(activity, new File(dir, ++screens + "-" + type.getSimpleName() + ".png"));
                quietSince = System.currentTimeMillis();
            } else if (intent != null) {
                System.out.println("-> " + intent);
            }
            runLooper(100);
            // Returns the oldest start not yet taken, or null, so several starts are handled one
            // per pass.
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    private static void runLooper(long millis) throws InterruptedException {
        // Work is done in 50 ms steps; a count not divisible by 50 rounds up, e.g. 120 gives three
        // steps, 150 ms.
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity, File png) throws Exception {
        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Bitmap.createBitmap rejects a zero size, so a view not yet laid out still gets a 1×1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screen: " + png.getPath());
    }

    private static void printTexts(View view) {
        // A hidden view's whole subtree is skipped.
        if (!view.isShown()) return;
        // Buttons and other TextView subclasses with text are printed here too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println("   web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        // This is checked separately from the branches above, so a WebView's children are walked
        // as well.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
