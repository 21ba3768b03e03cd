/*
 * Tests adding text from the preview screen. The text tab starts the text screen for result. Done
 * with an empty field shows a toast and leaves the screen open with no result. Done with typed
 * text returns OK, and that result, fed back to the preview, adds one sticker. The sticker's red
 * pixels are then measured to check that the text is laid out wider than tall.
 */
package com.quavoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quavoza.activity.ActivityPreview;
import com.quavoza.activity.TextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    @Test
    public void typedTextIsAddedAsStickerAndEmptyTextIsRefused() throws Exception {
        ActivityPreview preview = Screens.preview(Color.WHITE);
        preview.findViewById(R.id.text).performClick();
        ShadowActivity shadow = shadowOf(preview);
        Intent request = shadow.getNextStartedActivityForResult().intent;

        // Each case gets its own text screen, built from the same request intent.
        TextActivity empty = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        empty.findViewById(R.id.btn_done).performClick();
        assertEquals("Type some text first", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        // RESULT_CANCELED is what the shadow reports when setResult was never called, so done set
        // no result here.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(empty).getResultCode());

        TextActivity text = Robolectric.buildActivity(TextActivity.class, request).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText("Hello");
        text.findViewById(R.id.btn_done).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // The text screen's result intent is delivered to the preview as the reply to the original
        // request.
        shadow.receiveResult(request, Activity.RESULT_OK, shadowOf(text).getResultIntent());
        Screens.idle();

        ViewGroup stickers = (ViewGroup) preview.findViewById(R.id.rl_stciker);
        assertEquals(1, stickers.getChildCount());
        Bitmap shown = Screens.snapshot(stickers.getChildAt(0));
        // The box starts inverted, with left at the width and right at 0, so the first red pixel
        // sets all four sides.
        int left = shown.getWidth(), right = 0, top = shown.getHeight(), bottom = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                // Only pixels exactly equal to Color.RED count, so blended edge pixels don't widen
                // the box.
                if (shown.getPixel(x, y) == Color.RED) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // "Hello" on one line should be wider than tall. If no red pixel is found, the box stays
        // inverted: right - left is negative and bottom stays 0, so the test fails.
        assertTrue(right - left > bottom - top && bottom > top);
    }
}
