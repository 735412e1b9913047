/*
 * Stand-in for the APICloud engine's web view (the engine is not served): the view that the
 * scripts run in and that modules are created on.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

public class UZWebView extends WebView {

    public UZWebView(Context context) {
        super(context);
    }
}
