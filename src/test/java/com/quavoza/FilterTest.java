/*
 * Robolectric tests of the preview screen's effect tab. Each test builds an ActivityPreview from a
 * photo path, opens the tab and reads the filter list. The first test checks the list's names
 * against the filter pack and samples one pixel of the photo after a tap. The second test gives a
 * path with no file behind it and expects an empty list.
 */
package com.quavoza;

import static com.quavoza.Screens.item;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavoza.activity.ActivityPreview;
import com.zomato.photofilters.FilterPack;
import com.zomato.photofilters.imageprocessors.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Test
    public void effectTabListsFiltersAndTapShowsPhotoFiltered() throws Exception {
        final ActivityPreview preview = Screens.preview(Color.rgb(200, 100, 50));
        preview.findViewById(R.id.effect).performClick();
        final RecyclerView list = (RecyclerView) preview.findViewById(R.id.recycler_view);
        final List<Filter> pack = FilterPack.getFilterPack(preview);
        // The list fills asynchronously. waitFor idles the main looper until the list holds one
        // entry per filter plus the "Normal" entry at position 0, and fails after about five
        // seconds.
        Screens.waitFor(() -> list.getAdapter().getItemCount() == pack.size() + 1);

        List<String> expected = new ArrayList<>(), names = new ArrayList<>();
        expected.add("Normal");
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            names.add(((TextView) item(list, i).findViewById(R.id.filter_name)).getText().toString());
            // Position 0 is Normal, so list position i > 0 should show pack entry i - 1.
            if (i > 0) {
                expected.add(pack.get(i - 1).getName());
            }
        }
        assertEquals(expected, names);

        ImageView photo = (ImageView) preview.findViewById(R.id.iv_effect2);
        item(list, names.indexOf("Grey")).performClick();
        // Pixel (50, 90) lies below the noisy top fifth of the 100×100 photo, so it holds the
        // plain colour. Grey gives 0.299·200 + 0.587·100 + 0.114·50 = 59.8 + 58.7 + 5.7 = 124.2,
        // rounded to 124 in each channel.
        int grey = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(50, 90);
        assertEquals(Color.rgb(124, 124, 124), grey);

        // Tapping Normal must bring back the photo's own colour rather than keep the grey.
        item(list, 0).performClick();
        assertEquals(Color.rgb(200, 100, 50), ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(50, 90));
    }

    @Test
    public void effectTabWithoutPhotoShowsNoFilters() {
        ActivityPreview preview = Robolectric.buildActivity(ActivityPreview.class,
                new Intent().putExtra("image", "/missing.png")).setup().get();
        preview.findViewById(R.id.effect).performClick();
        // Idling runs whatever the tab posted before the list is read; the list is still visible
        // but has no items.
        Screens.idle();
        RecyclerView list = (RecyclerView) preview.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(0, list.getAdapter().getItemCount());
    }
}
