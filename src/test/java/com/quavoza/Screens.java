/*
 * Static helpers that the tests share. They write photos to PNG files, open the preview screen on
 * one, run or wait on the main looper, fetch list items, draw views to bitmaps and send raw
 * touches. Robolectric runs posted work only when the main looper is idled. So the helpers that
 * act on the screen idle afterwards, and the tests see a settled screen.
 */
package com.quavoza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.quavoza.activity.ActivityPreview;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;
import java.util.function.BooleanSupplier;

/** What the tests do in the user's place: write photos, wait, tap, touch and look. */
class Screens {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, which is about five seconds. The sleep gives
        // background threads time while the looper runs what they post.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(20);
        }
        // Fails the test if the condition never held; the final idle runs work posted by the step
        // that made it true.
        assertTrue(done.getAsBoolean());
        idle();
    }

    /** A photo of one colour with noise in its top fifth, so its PNG is over 1 KB. */
    static Bitmap photo(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // Seed 1 makes the noise, and so each PNG, the same on every run.
        Random random = new Random(1);
        for (int y = 0; y < height / 5; y++) {
            for (int x = 0; x < width; x++) {
                // ORing in 0xff000000 sets alpha to 255, so every noise pixel is opaque.
                bitmap.setPixel(x, y, random.nextInt() | 0xff000000);
            }
        }
        return bitmap;
    }

    static File png(File file, Bitmap bitmap) throws IOException {
        // Creates missing parent folders first, such as the edit folder or target/.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so pixels read back from the file
            // match the bitmap.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static ActivityPreview preview(int color) throws IOException {
        // The photo is 100×100 and goes to the app's cache directory; its path is passed in the
        // "image" extra that the preview screen reads.
        File file = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), photo(100, 100, color));
        ActivityPreview preview = Robolectric.buildActivity(ActivityPreview.class,
                new Intent().putExtra("image", file.getPath())).setup().get();
        idle();
        return preview;
    }

    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static View item(RecyclerView list, int position) {
        // Scrolling first gives the position a bound view. findViewHolderForAdapterPosition
        // returns null for a position without one, and the dereference here would then throw.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static Bitmap snapshot(View view) {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // x and y are taken in the view's own coordinates, and the event carries no meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
