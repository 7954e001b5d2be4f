/*
 * Starts a StubServer on a free port and creates SplashActivity, then builds whichever activity
 * the splash started, using that same intent, so the first real screen runs against the stub. The
 * screen's visible texts are printed by a depth-first walk, and its decor view is drawn into a
 * bitmap. GraphicsMode NATIVE makes Robolectric render real pixels, and the w360dp-h640dp
 * qualifiers set the window's size. The server and base URL are cleaned up in finally.
 */
package com.zalvelin.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvelin.apiandmodels.rest.ApiClient;
import com.zalvelin.patient.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubs.server.StubServer;

/**
 * The README's start command (`mvn -q test -Dtest=StartApp`; its name keeps it out of the normal test run): starts
 * the stub server, launches SplashActivity in Robolectric, prints the texts of the first screen that it opens, and
 * draws that screen's window into target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = new StubServer(0);
        ApiClient.setBaseUrl(server.getBaseUrl());
        try {
            System.out.println("Stub API server on " + server.getBaseUrl());
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // The splash must start its next activity during setup; otherwise next is null and the
            // next line throws.
            Intent next = shadowOf(splash).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> first = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
            // Runs the main-looper work still queued, such as tasks the screen posted during
            // setup.
            shadowOf(Looper.getMainLooper()).idle();
            Activity screen = first.get();
            View window = screen.getWindow().getDecorView();
            System.out.println("SplashActivity opened " + screen.getClass().getSimpleName() + ", which shows:");
            printTexts(window);

            // Uses the size that layout gave the decor view; a width or height of 0 would make
            // createBitmap throw IllegalArgumentException.
            Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(bitmap));
            // Relative to the working directory, so the target folder must already exist for the
            // write below.
            File png = new File("target/start-screen.png").getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png);
        } finally {
            server.stop();
            ApiClient.setBaseUrl(null);
        }
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so returning here prunes the
        // whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            if (text.getText().length() > 0) {
                System.out.println("  " + text.getText());
            } else if (text instanceof EditText && text.getHint() != null) {
                System.out.println("  [" + text.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
