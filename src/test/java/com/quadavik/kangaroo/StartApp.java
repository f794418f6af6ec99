/*
 * Runs the app end to end twice under native graphics. Each run looks up the manifest's launch
 * intent, builds that activity, lets two seconds of main-looper time pass so it can start its
 * successor, then builds the successor and lets backend answers settle. show prints the visible
 * texts of the screen reached and renders its decor view into a PNG under target. Both runs share
 * one test application, so the second sees whatever the first left behind.
 */
package com.quadavik.kangaroo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the backend stand-in, then the app the way Android starts it:
 * MyApplication, the manifest's launcher activity, on to the next screen. Launches twice (first
 * launch, later launch), prints each screen's texts and writes target/start-*.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        show("first", launchFromLauncher());
        show("later", launchFromLauncher());
    }

    private static Activity launchFromLauncher() throws Exception {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent names its class only as a string, so the class is loaded by reflection
        // to give buildActivity a concrete Activity type.
        Class<? extends Activity> splash = Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(splash, main).setup().get();
        System.out.println("[start] " + splash.getSimpleName() + ": " + texts(activity.getWindow().getDecorView()));
        // Two seconds of main-looper time let a delayed start posted by the first screen run.
        // Without them nextStarted could be null and the next line would throw on getComponent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = nextStarted();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(type, next).setup().get();
        settle();
        return shown;
    }

    private static void show(String name, Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        System.out.println("[start] " + name + " launch shows " + activity.getClass().getSimpleName() + ": " + texts(decor));
        // The bitmap takes the laid-out size of the decor view, so the PNG covers the whole
        // window.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The first draw can post work to the main looper. After a second of looper time the
        // bitmap is cleared to transparent and drawn again, so the PNG shows the later state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        bitmap.eraseColor(0);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-" + name + ".png");
        // try-with-resources closes the stream even if compress throws.
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] wrote " + png.getPath());
    }
}
