/*
 * Tests the end of editing and the share screen. Tapping done on the preview writes one framed PNG
 * into the edit folder on external storage and starts the share screen, which shows that same
 * bitmap. The second test writes its own file and sets Glob.shareuri to it. It then drives the
 * More chooser, the toast for a missing app, and a real send once Robolectric's package manager
 * knows the app.
 */
package com.quavoza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.quavoza.activity.ActivityPreview;
import com.quavoza.activity.ShareActivity;
import com.quavoza.helper.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {

    @Test
    public void doneSavesFramedPhotoAndShareScreenShowsIt() throws Exception {
        ActivityPreview preview = Screens.preview(Color.BLUE);
        preview.findViewById(R.id.btn_done).performClick();
        // Exactly one file is expected, so done must write a single picture here.
        File[] files = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name).listFiles();
        assertEquals(1, files.length);
        // Over 1024 bytes shows the photo's noise survived into the save; a plain image would
        // compress far smaller.
        assertTrue(files[0].getName().endsWith(".png") && files[0].length() > 1024);
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        // The frame drawable's top-left pixel should appear at (2, 2) of the saved picture, which
        // shows the frame is drawn over the photo's edge; the centre must still be the photo's
        // blue.
        int frame = BitmapFactory.decodeResource(preview.getResources(), R.drawable.frame_1).getPixel(0, 0);
        assertEquals(frame, saved.getPixel(2, 2));
        assertEquals(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));

        // Building the share screen from the intent that done started checks the hand-off as well
        // as the screen.
        Intent next = shadowOf(preview).getNextStartedActivity();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        ImageView shown = (ImageView) share.findViewById(R.id.finalimg);
        // sameAs compares size, config and every pixel, so the share screen must show exactly what
        // was saved.
        assertTrue(((BitmapDrawable) shown.getDrawable()).getBitmap().sameAs(saved));
    }

    @Test
    public void appButtonSendsPictureToItsAppOrSaysItIsMissing() throws Exception {
        File saved = Screens.png(new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name + "/1.png"),
                Screens.photo(50, 50, Color.BLUE));
        // The share screen is built without extras after this, so the picture path reaches it only
        // through this static field, which has to be set first.
        Glob.shareuri = saved.getPath();
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
        share.findViewById(R.id.iv_Share_More).performClick();
        // More wraps the send in a chooser instead of naming one app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());

        // With checkActivities on, starting an intent that no activity resolves throws, as on a
        // device; the assertion below expects the app to answer with a toast.
        shadowOf(share.getApplication()).checkActivities(true);
        share.findViewById(R.id.iv_whatsapp).performClick();
        assertEquals("WhatsApp doesn't installed", ShadowToast.getTextOfLatestToast());

        ComponentName whatsapp = new ComponentName("com.whatsapp", "com.whatsapp.Send");
        ShadowPackageManager packageManager = shadowOf(share.getPackageManager());
        packageManager.addActivityIfNotPresent(whatsapp);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        packageManager.addIntentFilterForActivity(whatsapp, filter);
        share.findViewById(R.id.iv_whatsapp).performClick();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture is sent as a content: Uri rather than a file path, and reading it through
        // the content resolver must give the saved file's exact bytes.
        assertEquals("content", uri.getScheme());
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(saved.toPath()), in.readAllBytes());
        }
    }
}
