/*
 * Walks the app from its launcher activity through up to three screens against a local Server.
 * Each screen is started with the intent the previous one fired, and is given time for background
 * work and timers. Its visible texts are then printed and it is drawn into a PNG. The server and
 * the base-URL property are set before the first screen and removed in finally.
 */
package com.teldavio.xnsapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldavio.xnsapp.application.BaseApplication;
import com.teldavio.xnsapp.config.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import server.Server;

/**
 * The start command (README): starts the backend stand-in, then the launcher activity that the
 * manifest names, under Robolectric; follows each screen it opens (up to three) and prints what it
 * shows, and saves a PNG of it in target/start-screens. Run it by name:
 * mvn -B test -Dtest=StartScreens
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreens {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system choose a free port; baseUrl reports the one actually bound.
        Server server = Server.start(0, Server.defaultSeed());
        // Set before any activity is built, so the app's requests go to this server.
        System.setProperty(ApiConfig.BASE_URL_PROPERTY, server.baseUrl());
        System.out.println("[start] backend stand-in at " + server.baseUrl());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Resolved through Robolectric's package manager from the merged manifest's
            // MAIN/LAUNCHER filter.
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
            Intent next = launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            File dir = new File("target/start-screens");
            dir.mkdirs();
            // Stops after three screens, or sooner when a screen starts no other activity.
            for (int i = 0; i < 3 && next != null; i++) {
                Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(screen, next).setup().get();
                // what the screen waits for: the app's executor, the backend, its timers
                BaseApplication.executor.submit(() -> { }).get();
                // The sleep lets network answers arrive on background threads; idleFor then
                // advances the main looper's clock three seconds so delayed posts, e.g. a splash
                // timer, run.
                Thread.sleep(500);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                View root = activity.getWindow().getDecorView();
                System.out.println("[start] " + screen.getSimpleName() + ":");
                print(root, "  ");
                png(root, new File(dir, screen.getSimpleName() + ".png"));
                // Takes the intent this activity started, if any, as the next screen; null ends
                // the loop.
                next = shadowOf(activity).getNextStartedActivity();
            }
        } finally {
            server.stop();
            System.clearProperty(ApiConfig.BASE_URL_PROPERTY);
        }
    }

    /** The texts of the visible views, one a line, indented by depth. */
    private static void print(View view, String indent) {
        // A GONE or INVISIBLE view hides its whole subtree; children are printed with the same
        // indent.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println(indent + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent);
    }

    private static void png(View root, File file) throws Exception {
        // Bitmap.createBitmap rejects a width or height of 0, so an unlaid-out root still gets a
        // 1x1 picture; NATIVE graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] picture: " + file);
    }
}
