/*
 * Stand-in for the APICloud engine's WeChat module (the engine is not served): miniToApp is the
 * script's call that waits for the WeChat app to open this app.
 */
package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class UzWx {
    public static UZModuleContext miniToApp;
}
