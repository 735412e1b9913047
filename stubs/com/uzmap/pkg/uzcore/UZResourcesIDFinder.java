/*
 * Stand-in for the APICloud engine's resource lookup (the engine is not served): resource ids by
 * name from the app's resources, set up by APICloud.initialize.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.content.res.Resources;

public class UZResourcesIDFinder {
    private static Resources sResources;
    private static String sPackage;

    public static void init(Context context) {
        sResources = context.getResources();
        sPackage = context.getPackageName();
    }

    public static int getResLayoutID(String name) {
        return sResources.getIdentifier(name, "layout", sPackage);
    }

    public static int getResIdID(String name) {
        return sResources.getIdentifier(name, "id", sPackage);
    }

    public static int getResDrawableID(String name) {
        return sResources.getIdentifier(name, "drawable", sPackage);
    }

    public static int getResAnimID(String name) {
        return sResources.getIdentifier(name, "anim", sPackage);
    }
}
