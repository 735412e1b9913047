package com.dratalin.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * The app's temp folder, on external storage when it is there, created when missing.
     */
    public static String getTempPath(Context context) {
        File cache = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable; the internal
        // cache is then used.
        File dir = new File(cache != null ? cache : context.getCacheDir(), "temp");
        // mkdirs returns false when the folder already exists, which is the usual case here.
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * Creates an empty file of that name in dir; when the name is taken, a "_n" before the
     * extension keeps the file new. Returns null when it cannot be created.
     */
    public static File createTmpFile(String dir, String fileName) {
        // A taken name needs an extension: without a dot, dot is -1 and substring(0, -1) throws.
        int dot = fileName.lastIndexOf('.');
        File file = new File(dir, fileName);
        // Example: with photo.jpg taken, the next tries are photo_1.jpg, photo_2.jpg and so on.
        for (int n = 1; file.exists(); n++) {
            file = new File(dir, fileName.substring(0, dot) + "_" + n + fileName.substring(dot));
        }
        try {
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes bitmap to file as a JPEG, lowering the quality until it fits in maxKb kilobytes or
     * the quality reaches 10.
     */
    public static void compressBmpToFile(Bitmap bitmap, File file, int maxKb) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // maxKb 200 means 204800 bytes. Quality runs 100, 90 … 10, so at most ten passes; at 10
        // the file may still exceed maxKb.
        while (out.size() > maxKb * 1024 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The JPEG is built in memory first, so the file is written once, at the final quality.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            out.writeTo(fos);
        } finally {
            fos.close();
        }
    }
}
