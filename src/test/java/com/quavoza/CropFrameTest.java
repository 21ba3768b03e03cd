/*
 * Robolectric tests for choosing, cropping and framing a photo. JUnit makes a new instance per
 * test, so each test gets a fresh CropActivity from the field initialisers, along with the pick
 * request it starts on setup. pickAndCrop answers that request with a file. cropScreen runs the
 * crop library's screen on the resulting request and can press a labelled button. returnFrom hands
 * that screen's result back, with a pause and resume around it as when coming back from another
 * screen. The last test starts from the preview screen instead.
 */
package com.quavoza;

import static com.quavoza.Screens.idle;
import static com.quavoza.Screens.item;
import static com.quavoza.Screens.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.quavoza.activity.ActivityPreview;
import com.quavoza.activity.CropActivity;
import com.quavoza.activity.MainActivity;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CropFrameTest {

    /**
     * setup runs create, start and resume, so the pick request read below already exists.
     */
    private ActivityController<CropActivity> controller = Robolectric.buildActivity(CropActivity.class).setup();
    private CropActivity crop = controller.get();
    private ShadowActivity shadow = shadowOf(crop);
    /**
     * Only one request is expected when the screen opens; the first test checks that it asks for
     * any image.
     */
    private Intent pick = shadow.getNextStartedActivityForResult().intent;

    /** Picks the file and opens the crop screen; returns its request. */
    private Intent pickAndCrop(File photo) {
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // After a successful pick, CropActivity should start the crop screen; its request is
        // returned for cropScreen and returnFrom.
        return shadow.getNextStartedActivityForResult().intent;
    }

    private CropImageActivity cropScreen(Intent request, String button) {
        CropImageActivity screen = Robolectric.buildActivity(CropImageActivity.class, request).setup().get();
        if (button != null) {
            ArrayList<View> found = new ArrayList<>();
            // The button is found by its visible label, such as "Done" or "Cancel". With null,
            // nothing is pressed, so the screen's own load result stays.
            screen.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
            found.get(0).performClick();
        }
        return screen;
    }

    private void returnFrom(Intent request, Activity screen) {
        // The result is delivered while paused and then resumed, the same order as coming back
        // from another activity.
        controller.pause();
        ShadowActivity screenShadow = shadowOf(screen);
        shadow.receiveResult(request, screenShadow.getResultCode(), screenShadow.getResultIntent());
        controller.resume();
        idle();
    }

    @Test
    public void pickThenDoneOpensPreviewWithSquareCropOfPhoto() throws Exception {
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        File photo = Screens.png(new File(crop.getCacheDir(), "photo.png"), Screens.photo(90, 60, Color.BLUE));
        Intent request = pickAndCrop(photo);
        returnFrom(request, cropScreen(request, "Done"));

        Intent preview = shadow.getNextStartedActivity();
        assertEquals(ActivityPreview.class.getName(), preview.getComponent().getClassName());
        Bitmap cropped = BitmapFactory.decodeFile(preview.getStringExtra("image"));
        // A 90 by 60 photo should come back as a 60 by 60 square, the smaller side.
        assertEquals(60, cropped.getWidth());
        assertEquals(60, cropped.getHeight());
        // The pixel (30, 55) lies in the lower part of the square, and it must keep the photo's
        // colour.
        assertEquals(Color.BLUE, cropped.getPixel(30, 55));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void cancelledPickGoesHome() {
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        // With no picture picked, the flow should go back home.
        assertEquals(MainActivity.class.getName(), next(crop));
    }

    @Test
    public void cancelledCropGoesHome() throws Exception {
        Intent request = pickAndCrop(Screens.png(new File(crop.getCacheDir(), "photo.png"), Screens.photo(40, 40, Color.RED)));
        returnFrom(request, cropScreen(request, "Cancel"));
        assertEquals(MainActivity.class.getName(), next(crop));
        assertTrue(crop.isFinishing());
    }

    @Test
    public void unreadablePhotoGoesHomeWithToast() throws Exception {
        File bad = new File(crop.getCacheDir(), "bad.png");
        try (FileOutputStream out = new FileOutputStream(bad)) {
            // Text bytes, so the crop screen cannot decode the file.
            out.write("not a picture".getBytes());
        }
        Intent request = pickAndCrop(bad);
        CropImageActivity screen = cropScreen(request, null);
        // The crop screen is expected to report an error by itself, with no button pressed.
        assertEquals(Crop.RESULT_ERROR, shadowOf(screen).getResultCode());
        returnFrom(request, screen);
        assertEquals(MainActivity.class.getName(), next(crop));
        assertEquals("Can't read the photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappedFrameIsPutOnAndPhotoPansUnderIt() throws Exception {
        ActivityPreview preview = Screens.preview(Color.GREEN);
        View frame = preview.findViewById(R.id.rl_frame);
        Bitmap first = BitmapFactory.decodeResource(preview.getResources(), R.drawable.frame_1);
        assertTrue(((BitmapDrawable) frame.getBackground()).getBitmap().sameAs(first));

        // Index 2 is the third frame; tapping it should replace frame_1 with frame_3 as the
        // background.
        item((RecyclerView) preview.findViewById(R.id.rv_frame), 2).performClick();
        Bitmap third = BitmapFactory.decodeResource(preview.getResources(), R.drawable.frame_3);
        assertTrue(((BitmapDrawable) frame.getBackground()).getBitmap().sameAs(third));

        float[] before = new float[9], after = new float[9];
        ImageView photo = (ImageView) preview.findViewById(R.id.iv_effect2);
        View save = preview.findViewById(R.id.rl_save);
        photo.getImageMatrix().getValues(before);

        // The drag is sent to the save container, not to the photo. The photo's matrix is still
        // expected to move with it.
        Screens.touch(save, MotionEvent.ACTION_DOWN, 100, 100);
        Screens.touch(save, MotionEvent.ACTION_MOVE, 130, 110);
        photo.getImageMatrix().getValues(after);
        // The 30-pixel horizontal drag should shift the photo by exactly 30 and leave its scale
        // unchanged.
        assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MSCALE_X], after[Matrix.MSCALE_X], 0.01);
    }
}
