package com.syvotix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.screen.mainpage.activity.MainActivity;
import com.syvotix.standin.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test: the start. It does the phone launcher's part: starts the stand-in server, launches
 * MainActivity under Robolectric, lets the splash pass and prints what the screen shows
 * (target/start.png too, where native graphics works).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    public static void main(String[] args) {
        // Set before JUnit creates the Robolectric runner, which reads it to pick the android
        // jars.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        int failures = new JUnitCore().run(StartApp.class).getFailureCount();
        System.exit(failures == 0 ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty("syvotix.services.url", server.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getSupportFragmentManager().getFragments());
        print(root);
        // A root of zero width or height, or missing native graphics, throws here; the error is
        // printed and the run still passes.
        try {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/start.png");
        } catch (RuntimeException | LinkageError e) {
            System.out.println("No picture: " + e);
        }
        server.stop();
    }

    private static void print(View view) {
        // A hidden view cuts off its whole subtree; an empty TextView prints its hint in brackets,
        // or [null] when it has none.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
