// Small replacement for the photo filter library's FilterPack: a handful of plain colour filters.
package com.zomato.photofilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterPack {

    /**
     * Five plain colour matrices, unlike the library's pack of filters built from tone curves and
     * other subfilters.
     */
    public static List<Filter> getFilterPack(Context context) {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter("Grey", 0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0, 0.299f, 0.587f, 0.114f, 0));
        filters.add(new Filter("Sepia", 0.393f, 0.769f, 0.189f, 0, 0.349f, 0.686f, 0.168f, 0, 0.272f, 0.534f, 0.131f, 0));
        filters.add(new Filter("Bright", 1, 0, 0, 40, 0, 1, 0, 40, 0, 0, 1, 40));
        filters.add(new Filter("Contrast", 1.5f, 0, 0, -64, 0, 1.5f, 0, -64, 0, 0, 1.5f, -64));
        filters.add(new Filter("Cool", 0.85f, 0, 0, 0, 0, 1, 0, 10, 0, 0, 1.15f, 30));
        return filters;
    }
}
