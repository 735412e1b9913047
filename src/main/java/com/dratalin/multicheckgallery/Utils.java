/*
 * Reads the device's image list from MediaStore into ImageModel objects, none of them selected,
 * and tells whether the platform is Honeycomb or later.
 */
package com.dratalin.multicheckgallery;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;

import java.util.ArrayList;

public class Utils {

    /**
     * The gallery's images from MediaStore, newest first.
     */
    public static ArrayList<ImageModel> getImages(Context context) {
        ArrayList<ImageModel> images = new ArrayList<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor yields an empty list rather than an error.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Index 0 is the display name and index 1 the file path, following the projection
                // order above.
                images.add(new ImageModel(cursor.getString(0), cursor.getString(1), false));
            }
            cursor.close();
        }
        return images;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
