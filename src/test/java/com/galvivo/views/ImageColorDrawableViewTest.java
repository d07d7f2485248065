/*
 * Checks that ImageColorDrawableView turns an image file into a GradientDrawable made from the
 * image's colours. It writes a solid red 50×50 PNG to a temp file, passes its path to
 * loadColorGradient, waits on the main looper until a drawable is set, and then checks the
 * gradient's colour stops.
 */
package com.galvivo.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import testutil.TestBackend;

/**
 * Native graphics mode gives bitmaps real pixels, so the PNG holds red pixels that the view can
 * read colours from.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageColorDrawableViewTest {

    @Test
    public void showsAGradientOfTheImagesColours() throws Exception {
        Bitmap image = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        File file = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageColorDrawableView view = new ImageColorDrawableView(RuntimeEnvironment.getApplication());
        view.loadColorGradient(file.getPath());
        // The drawable is set asynchronously, so TestBackend.await runs the main looper until it
        // is non-null and fails with "timed out" if it never appears.
        TestBackend.await(() -> view.getDrawable() != null);
        assertTrue(view.getDrawable() instanceof GradientDrawable);
        int[] colors = ((GradientDrawable) view.getDrawable()).getColors();
        // A single-colour image must give exactly five stops, all Color.RED; a gradient with a
        // different number of stops fails this check even if every stop is red.
        assertArrayEquals(new int[]{Color.RED, Color.RED, Color.RED, Color.RED, Color.RED}, colors);
    }
}
