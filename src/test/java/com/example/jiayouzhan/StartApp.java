/*
 * The app is run from its launcher activity on a 360x640dp xxhdpi screen with native graphics.
 * Main-looper time advances in 100 ms steps, and each activity the app starts replaces the current
 * one. When time runs out, the last screen's visible texts are printed and it is drawn to a PNG,
 * with any showing dialog laid on top, dimmed and centred.
 */
package com.example.jiayouzhan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the server stand-in, then the app launched as Android launches it,
 * its timers let run; prints the texts on the screen and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        TestServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class);
        // The Intent is the one Android sends from the launcher, so the welcome screen sees
        // ACTION_MAIN and CATEGORY_LAUNCHER.
        Activity activity = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // The run length comes from the start.seconds property, 6 by default. At 100 ms per step
        // that is 60 steps.
        long seconds = Long.getLong("start.seconds", 6);
        for (long waited = 0; waited < seconds * 1000; waited += 100) {
            // The condition is always true, so this idles the main looper once and returns at
            // once, delivering any server answers already posted.
            TestServer.await(() -> true);
            // idleFor advances the clock 100 ms and runs timers due in that span, such as splash
            // delays.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each started Intent is taken off the queue once. Intents without a component are
            // skipped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                // The new activity becomes the one captured at the end; the previous one is not
                // finished.
                activity = start(next);
            }
        }
        View screen = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("== screen: " + activity.getClass().getSimpleName());
        printTexts(screen);
        // Math.max keeps the size at least 1x1, since createBitmap rejects a zero width or height
        // from an unlaid view.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog");
            View window = dialog.getWindow().getDecorView();
            printTexts(window);
            // Alpha 120 of 255 darkens the screen by about 47% under the dialog.
            canvas.drawColor(Color.argb(120, 0, 0, 0));
            canvas.save();
            // The dialog is centred on the bitmap. For a 1080x1920 bitmap and a 900x600 dialog,
            // the translation is (90, 660).
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // The path is relative to the working directory, and FileOutputStream fails if target does
        // not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/start.png");
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            // The class named in the Intent is loaded by name and assumed to be an Activity, hence
            // the unchecked cast.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // Wrapping keeps the checked exception out of the caller's loop.
            throw new IllegalStateException(e);
        }
    }

    private static void printTexts(View view) {
        // Hidden or gone views are skipped together with everything inside them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed, so blank labels add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
