/*
 * Robolectric tests for the saved-pictures flow. The list screen reads pictures from the external
 * folder named by Glob.Edit_Folder_name. The viewer opens at the tapped picture, sets it as
 * wallpaper and deletes pictures one at a time. The Wallpaper shadow replaces
 * WallpaperManager.setBitmap, so the test can check which bitmap was set. openList builds the list
 * screen and waits until it has settled. delete confirms the viewer's dialog and then idles.
 */
package com.quavoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavoza.activity.CreationViewerActivity;
import com.quavoza.activity.MyCreationActivity;
import com.quavoza.helper.Glob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CreationTest.Wallpaper.class)
public class CreationTest {

    /** The phone's wallpaper: Robolectric 4.18.1's own shadow of it can't load on SDK 35. */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * Static and never reset, so it keeps the last bitmap from any test that sets a wallpaper.
         */
        static Bitmap bitmap;

        @Implementation
        protected void setBitmap(Bitmap b) {
            bitmap = b;
        }
    }

    /**
     * The folder the list screen reads. The second test writes its files here before opening the
     * list.
     */
    private File folder = new File(Environment.getExternalStorageDirectory(), Glob.Edit_Folder_name);

    private MyCreationActivity openList() throws Exception {
        MyCreationActivity list = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) list.findViewById(R.id.recycler_view);
        // The grid counts as settled once it has an adapter, or once it is hidden because there is
        // nothing to show.
        Screens.waitFor(() -> grid.getAdapter() != null || grid.getVisibility() == View.GONE);
        return list;
    }

    @Test
    public void emptyFolderShowsPlaceholder() throws Exception {
        MyCreationActivity list = openList();
        assertEquals(View.VISIBLE, list.findViewById(R.id.rlNoImage).getVisibility());
    }

    @Test
    public void savedPicturesAreListedViewedSetAsWallpaperAndDeleted() throws Exception {
        Screens.png(new File(folder, "a.png"), Screens.photo(60, 40, Color.RED));
        Screens.png(new File(folder, "b.png"), Screens.photo(70, 50, Color.BLUE));
        // Besides the two real pictures, a 4-by-4 PNG and a non-image file are added. The count
        // check below expects the list to leave both out.
        Screens.png(new File(folder, "small.png"), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        Files.write(new File(folder, "note.txt").toPath(), new byte[2000]);
        MyCreationActivity list = openList();
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, list.findViewById(R.id.rlNoImage).getVisibility());

        Screens.item(grid, 1).performClick();
        CreationViewerActivity viewer = Robolectric.buildActivity(CreationViewerActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        // Read from the activity's static list, because the order of a.png and b.png there is not
        // fixed by this test.
        String second = MyCreationActivity.allImageList.get(1);
        assertEquals(1, pager.getCurrentItem());

        viewer.findViewById(R.id.iv_SetLWP).performClick();
        // Whichever file came second must reach the wallpaper at full size: a.png is 60 by 40 and
        // b.png is 70 by 50.
        assertEquals(second.endsWith("a.png") ? 60 : 70, Wallpaper.bitmap.getWidth());
        assertEquals(second.endsWith("a.png") ? 40 : 50, Wallpaper.bitmap.getHeight());

        delete(viewer);
        assertFalse(new File(second).exists());
        // After the first delete, the pager should hold only the remaining picture, and that file
        // must still exist.
        assertEquals(1, pager.getAdapter().getCount());
        assertTrue(new File(MyCreationActivity.allImageList.get(0)).exists());

        delete(viewer);
        assertFalse(new File(MyCreationActivity.allImageList.get(0)).exists());
        // Deleting the last picture is expected to leave the viewer and start the list screen
        // again.
        assertEquals(MyCreationActivity.class.getName(), Screens.next(viewer));
    }

    private static void delete(CreationViewerActivity viewer) {
        viewer.findViewById(R.id.iv_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
    }
}
