/*
 * Serves MediaStore queries and inserts for Robolectric tests. install registers a provider whose
 * query lists the given files by name and path and whose insert records the DATA path it gets.
 * jpeg writes a solid blue JPEG of a chosen size, so decoders see real dimensions. waitFor drives
 * the main looper until a condition holds.
 */
package com.dratalin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowContentResolver;

/**
 * What the picker and module tests share: a MediaStore that lists the given images and keeps
 * the path of the last row inserted, small JPEG files, and waiting for the uploads.
 */
public class Gallery extends ContentProvider {
    private final File[] images;
    public String inserted;

    private Gallery(File... images) {
        this.images = images;
    }

    public static Gallery install(File... images) {
        Gallery gallery = new Gallery(images);
        // Registering under MediaStore.AUTHORITY sends the app's content-resolver calls for that
        // authority to this object.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, gallery);
        return gallery;
    }

    public static File jpeg(File file, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 keeps the file a real JPEG that BitmapFactory and ExifInterface can read.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Runs the main looper until done holds, for 20 s at most. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            // Fails the test once 20 s pass without done holding.
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Runs whatever was posted to the main looper, so results handed over from worker
            // threads get delivered between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Rows come in the order the files were given to install; selection, arguments and sort
        // order are not applied.
        for (File image : images) {
            cursor.newRow().add(MediaStore.Images.Media.DISPLAY_NAME, image.getName())
                    .add(MediaStore.Images.Media.DATA, image.getPath());
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Keeps the path so a test can write the camera's photo there; the returned id is always
        // 1.
        inserted = values.getAsString(MediaStore.Images.Media.DATA);
        return ContentUris.withAppendedId(uri, 1);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Nothing is ever deleted or updated, so both report 0 rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
