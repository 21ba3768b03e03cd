/*
 * Tests stickers on the preview screen. pick opens the sticker grid for result, taps an item or
 * the back button, destroys the grid and passes its result code back to the preview, which adds a
 * view to the sticker layer. The tests then sample colours from snapshots and drag with raw
 * touches on the layer to check moving, scaling, deleting, edit state and raising a sticker to the
 * top. start must run before pick, because pick uses the preview that start sets.
 */
package com.quavoza;

import static com.quavoza.Screens.snapshot;
import static com.quavoza.Screens.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavoza.activity.ActivityPreview;
import com.quavoza.activity.StickerAvtivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /**
     * Set anew by start in each test, together with the sticker layer below.
     */
    private ActivityPreview preview;
    private ViewGroup stickers;

    /** Opens the grid from the sticker tab, taps the item at position (or backs out at -1), returns. */
    private void pick(int position) {
        preview.findViewById(R.id.sticker).performClick();
        ShadowActivity shadow = shadowOf(preview);
        // The tab starts the grid for result; reusing the same intent keeps the reply tied to the
        // original request.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        ActivityController<StickerAvtivity> controller = Robolectric.buildActivity(StickerAvtivity.class, request).setup();
        StickerAvtivity grid = controller.get();
        if (position < 0) {
            grid.findViewById(R.id.imgBack).performClick();
        } else {
            Screens.item((RecyclerView) grid.findViewById(R.id.recy_bald_beard), position).performClick();
        }
        // The grid is paused, stopped and destroyed before its result is delivered, as when it
        // finishes on a device.
        controller.pause().stop().destroy();
        // Only the grid's result code is passed back, with a null data intent.
        shadow.receiveResult(request, shadowOf(grid).getResultCode(), null);
        Screens.idle();
    }

    private void start() throws Exception {
        preview = Screens.preview(Color.GRAY);
        stickers = (ViewGroup) preview.findViewById(R.id.rl_stciker);
    }

    @Test
    public void fifthStickerIsAddedAndBackAddsNone() throws Exception {
        start();
        pick(4);
        // The grid's static activity reference must be cleared once the grid is destroyed.
        assertNull(StickerAvtivity.activity);
        assertEquals(1, stickers.getChildCount());
        View sticker = stickers.getChildAt(0);
        Bitmap s5 = BitmapFactory.decodeResource(preview.getResources(), R.drawable.s_5);
        // The s_5 drawable's pixel at (32, 40) should equal the sticker's pixel 8 px below its
        // centre.
        assertEquals(s5.getPixel(32, 40), snapshot(sticker).getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2 + 8));

        pick(-1);
        // Backing out returns no sticker, so the count stays at one.
        assertEquals(1, stickers.getChildCount());
    }

    @Test
    public void stickerMovesAndDeleteHandleRemovesIt() throws Exception {
        start();
        pick(4);
        View sticker = stickers.getChildAt(0);
        int cx = sticker.getWidth() / 2, cy = sticker.getHeight() / 2;
        int color = snapshot(sticker).getPixel(cx, cy + 8);
        // Touches go to the layer and snapshots of the sticker are read at the same coordinates,
        // so the sticker and the layer share one frame.
        touch(stickers, MotionEvent.ACTION_DOWN, cx, cy);
        touch(stickers, MotionEvent.ACTION_MOVE, cx + 40, cy + 20);
        touch(stickers, MotionEvent.ACTION_UP, cx + 40, cy + 20);
        // After a drag of (40, 20), the sampled colour is 40 px right and 20 px down, and its old
        // spot is transparent.
        assertEquals(color, snapshot(sticker).getPixel(cx + 40, cy + 28));
        assertEquals(Color.TRANSPARENT, snapshot(sticker).getPixel(cx, cy + 8));

        // the corner handle doubles it about its centre; then delete sits on the new top left corner
        touch(stickers, MotionEvent.ACTION_DOWN, cx + 40 + 32, cy + 20 + 32);
        touch(stickers, MotionEvent.ACTION_MOVE, cx + 40 + 64, cy + 20 + 64);
        touch(stickers, MotionEvent.ACTION_UP, cx + 40 + 64, cy + 20 + 64);
        // The sticker's centre is now (cx + 40, cy + 20) and the handles were 32 px from it;
        // doubling the size puts delete 64 px up and left. A press there removes the sticker at
        // once, without an up event.
        touch(stickers, MotionEvent.ACTION_DOWN, cx + 40 - 64, cy + 20 - 64);
        assertEquals(0, stickers.getChildCount());
    }

    @Test
    public void touchOnStickerNotInEditPutsItInEditAndTopHandleRaisesIt() throws Exception {
        start();
        pick(4);
        // Adding a second sticker takes edit mode from the first; the red handle at the top-left
        // corner shows which sticker is in edit.
        pick(0);
        View first = stickers.getChildAt(0), second = stickers.getChildAt(1);
        int cx = first.getWidth() / 2, cy = first.getHeight() / 2, handle = 0xFFE61E1E;
        assertNotEquals(handle, snapshot(first).getPixel(cx - 32, cy - 32));
        assertEquals(handle, snapshot(second).getPixel(cx - 32, cy - 32));

        // the second lies over the first: move it aside, then touch the first
        touch(stickers, MotionEvent.ACTION_DOWN, cx, cy);
        touch(stickers, MotionEvent.ACTION_MOVE, cx + 100, cy);
        touch(stickers, MotionEvent.ACTION_UP, cx + 100, cy);
        // A down and up with no move on the first sticker's image, 8 px below its centre, should
        // put it in edit and take edit from the second.
        touch(stickers, MotionEvent.ACTION_DOWN, cx, cy + 8);
        touch(stickers, MotionEvent.ACTION_UP, cx, cy + 8);
        assertEquals(handle, snapshot(first).getPixel(cx - 32, cy - 32));
        assertNotEquals(handle, snapshot(second).getPixel(cx + 100 - 32, cy - 32));

        // (cx + 32, cy - 32) is the first sticker's top-right handle. Pressing it makes that
        // sticker the last child, which is drawn on top.
        touch(stickers, MotionEvent.ACTION_DOWN, cx + 32, cy - 32);
        assertEquals(first, stickers.getChildAt(1));
    }
}
