/*
 * Stand-in for the APICloud engine's set-up call (the engine is not served).
 */
package com.uzmap.pkg.openapi;

import android.content.Context;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class APICloud {

    public static void initialize(Context context) {
        UZResourcesIDFinder.init(context.getApplicationContext());
    }
}
