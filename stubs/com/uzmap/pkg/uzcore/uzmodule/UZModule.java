/*
 * Stand-in for the APICloud engine's module base class (the engine is not served): a module lives
 * on a UZWebView, in the EntranceActivity that shows it, and puts its views over that window.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
    protected Activity mContext;
    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
        mContext = (Activity) webView.getContext();
    }

    public Context getContext() {
        return mContext;
    }

    /** The result comes back to this module's onActivityResult. */
    public void startActivityForResult(Intent intent, int requestCode) {
        ((EntranceActivity) mContext).startActivityForResult(this, intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params) {
        ((ViewGroup) mWebView.getParent()).addView(view, params);
    }

    /** A null view, or one no longer in the window, is left alone. */
    public void removeViewFromCurWindow(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void runOnUiThreadDelay(Runnable action, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis);
    }

    /** Called by the engine when the window is closed. */
    protected void onClean() {
    }

    public final void clean() {
        onClean();
    }
}
