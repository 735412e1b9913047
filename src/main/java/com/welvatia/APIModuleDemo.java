/*
 * Exposes to scripts a loading overlay that fills the current window with a spinning, optionally
 * tinted image. jsmethod_startAnimating removes the overlay held in rootview, inflates a layout
 * looked up by name, tints the image and starts an endless linear rotation, then adds the view to
 * the window. jsmethod_stopAnimating removes the same tracked view. Only the most recent overlay
 * is held, so start calls replace rather than stack.
 */
package com.welvatia;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

@SuppressWarnings({"static-access"})
public class APIModuleDemo extends UZModule {
    // Latest overlay, null until the first start; both remove paths use it.
    private View rootview;

    public APIModuleDemo(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_startAnimating(UZModuleContext moduleContext) {
        removeView();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Resource ids are found by name at run time instead of through R constants.
        int layoutId = UZResourcesIDFinder.getResLayoutID("view_loading_dialog");
        // A null parent leaves the inflated view unattached; insertViewToCurWindow attaches it.
        rootview = createItemRootView(null, layoutId, moduleContext.optString("color"));
        insertViewToCurWindow(rootview, layoutParams);
    }

    public void jsmethod_stopAnimating(UZModuleContext moduleContext) {
        removeView();
    }

    /**
     * 初始化View视图
     */
    @SuppressLint("NewApi")
    private View createItemRootView(ViewGroup parentView, int layout, String color) {
        View rootView = View.inflate(mContext, layout, parentView);
        ImageView loading = rootView.findViewById(UZResourcesIDFinder.getResIdID("loading"));
        // Empty, null or the literal text "null" keep the layout's own tint, and so does a value
        // that Color.parseColor rejects, such as "#f00".
        if (!isBlank(color)) {
            try {
                // setImageTintList needs API 21, hence the NewApi suppression.
                loading.setImageTintList(ColorStateList.valueOf(Color.parseColor(color)));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        Animation animation = AnimationUtils.loadAnimation(mContext,
                UZResourcesIDFinder.getResAnimID("loading_progressbar"));
        animation.setInterpolator(new LinearInterpolator());
        // With linear interpolation and infinite repeats the rotation keeps a steady speed with no
        // easing between cycles.
        animation.setRepeatCount(Animation.INFINITE);
        loading.startAnimation(animation);

        return rootView;
    }


    private void removeView() {
        removeViewFromCurWindow(rootview);
    }

    // True for null, "" and the text "null"; whitespace such as " " counts as not blank.
    public static boolean isBlank(String s) {
        return null == s ? true : s.equals("") ?
                true : s.equals("null") ? true : false;
    }

}
