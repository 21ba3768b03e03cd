package com.quavoza.helper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

/**
 * State shared between the editing screens, and the share helper.
 */
public class Glob {

    public static String Edit_Folder_name = "Photo Frame";
    public static String text_path = "text_path";
    public static String shareuri;
    public static String photo_name;
    public static Bitmap finalsaveBitmap;
    public static Bitmap myBitmapEdit;
    public static Bitmap bitmap1;
    public static ArrayList<Integer> imageIDs = new ArrayList<>();

    /**
     * Fills imageIDs with the frame drawables frame_1 to frame_10.
     */
    public static void setDataset(Context context) {
        imageIDs.clear();
        for (int i = 1; i <= 10; i++) {
            imageIDs.add(context.getResources().getIdentifier("frame_" + i, "drawable", context.getPackageName()));
        }
    }

    /**
     * Sends the image at path to the app packageName; this app's own package name opens the
     * chooser instead. A missing app throws ActivityNotFoundException.
     */
    public static void shareImageDialog(Context context, String path, String name, String packageName) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (packageName.equals(context.getPackageName())) {
            context.startActivity(Intent.createChooser(share, "Share " + name));
        } else {
            share.setPackage(packageName);
            context.startActivity(share);
        }
    }
}
