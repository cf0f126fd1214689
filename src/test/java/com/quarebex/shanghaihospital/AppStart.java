/*
 * Launches MainActivity and follows each activity that the shown screen asks for, until a screen
 * starts nothing more. That final screen's visible texts go to standard output, and its window is
 * drawn into a bitmap saved as a full-quality PNG.
 */
package com.quarebex.shanghaihospital;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): the launcher activity under Robolectric against the replacement
 * server; prints what the screen then shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppRun {

    @Test
    public void start() throws Exception {
        Activity shown = launch(MainActivity.class);
        // Loops because each started screen may itself start another.
        while (org.robolectric.Shadows.shadowOf(shown).peekNextStartedActivity() != null) {
            shown = next(shown);
        }
        // An always-true condition still idles the main looper once, so work the last screen
        // posted runs before it is read.
        waitFor(() -> true);
        View root = shown.getWindow().getDecorView();
        System.out.println("== " + shown.getClass().getSimpleName() + "\n" + shownTexts(root));
        // The bitmap matches the decor view's laid-out size; the NATIVE graphics mode makes the
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start.png");
    }
}
