/*
 * Maps a permission group name to its Android permission list, and checks or requests that whole
 * list at once. Any type other than CAMERA gets the storage list.
 */
package com.dratalin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {
    public static final String STORAGE = "storage";
    public static final String CAMERA = "camera";

    /** Reading the gallery; Android 13 and later ask for the images permission instead. */
    public static final String[] storage = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
            : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static final String[] camera = {Manifest.permission.CAMERA};

    private static String[] permissions(String type) {
        return CAMERA.equals(type) ? camera : storage;
    }

    /**
     * True only when every permission of the group is granted; a single missing one makes it
     * false.
     */
    public static boolean checkPermissionAllGranted(Context context, String type) {
        for (String permission : permissions(type)) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String type, int requestCode) {
        // The answer arrives in the activity's onRequestPermissionsResult with the same
        // requestCode.
        activity.requestPermissions(permissions(type), requestCode);
    }
}
