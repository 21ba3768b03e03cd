// Small replacement for the photo filter library's Filter: a colour matrix applied to each pixel in
// Java. A Filter made with no matrix leaves the image unchanged.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {

    private String name;
    /** Three rows, for red, green and blue, of: red, green, blue factor, then an offset. */
    private float[] matrix;

    public Filter() {
    }

    public Filter(String name, float... matrix) {
        this.name = name;
        this.matrix = matrix;
    }

    public String getName() {
        return name;
    }

    public Bitmap processFilter(Bitmap inputImage) {
        if (matrix == null) {
            return inputImage;
        }
        int w = inputImage.getWidth(), h = inputImage.getHeight();
        int[] pixels = new int[w * h];
        inputImage.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int out = p & 0xff000000;
            for (int c = 0; c < 3; c++) {
                float v = matrix[c * 4] * ((p >> 16) & 0xff) + matrix[c * 4 + 1] * ((p >> 8) & 0xff)
                        + matrix[c * 4 + 2] * (p & 0xff) + matrix[c * 4 + 3];
                out |= Math.max(0, Math.min(255, Math.round(v))) << (16 - 8 * c);
            }
            pixels[i] = out;
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
