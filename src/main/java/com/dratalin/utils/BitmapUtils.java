package com.dratalin.utils;

import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * The largest power of two that keeps both sides of the decoded image at or above the
     * requested size; options must hold the bounds from an inJustDecodeBounds decode.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Example: 4000x3000 with 360x360 requested gives 8 (500x375); 16 would give 250x187,
        // below 360.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
