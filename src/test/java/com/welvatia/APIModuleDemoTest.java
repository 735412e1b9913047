/*
 * Drives the APIModuleDemo module the way a script would, through EntranceActivity.exec, and
 * checks the overlay it puts over the window: its loading image, tint and endless animation.
 * Repeated starts must leave a single overlay, and stopAnimating must take it away again.
 */
package com.welvatia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class APIModuleDemoTest {

    @Test
    public void startAnimatingPutsOneTintedSpinnerOverTheWindowAndStopRemovesIt() throws Exception {
        EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        // This is the RelativeLayout that EntranceActivity sets as content, and its child 0 is the
        // UZWebView, so the module's overlay is child 1 and a count of 2 or 1 tells whether it is
        // there.
        ViewGroup window = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        // With a null callback, UZModuleContext.success answers nothing, so results are read only
        // from the view tree.
        activity.exec("com.welvatia.APIModuleDemo", "startAnimating",
                new UZModuleContext(new JSONObject("{\"color\":\"#ff0000\"}"), null));
        assertEquals(2, window.getChildCount());
        ImageView loading = (ImageView) window.getChildAt(1).findViewById(R.id.loading);
        // Robolectric's drawable shadow records the resource id a drawable was loaded from, which
        // proves the image is icon_loading.
        assertEquals(R.drawable.icon_loading, shadowOf(loading.getDrawable()).getCreatedFromResId());
        // "#ff0000" parses to 0xFFFF0000, the same int as Color.RED.
        assertEquals(Color.RED, loading.getImageTintList().getDefaultColor());
        // A spinner animation that ends would fail here, since the repeat count must be INFINITE.
        assertEquals(Animation.INFINITE, loading.getAnimation().getRepeatCount());

        // A second start replaces the overlay; without a colour the image keeps its own.
        activity.exec("com.welvatia.APIModuleDemo", "startAnimating", new UZModuleContext(new JSONObject(), null));
        assertEquals(2, window.getChildCount());
        assertNull(((ImageView) window.getChildAt(1).findViewById(R.id.loading)).getImageTintList());
        // Nor with one Color.parseColor can't read.
        activity.exec("com.welvatia.APIModuleDemo", "startAnimating",
                new UZModuleContext(new JSONObject("{\"color\":\"#f00\"}"), null));
        assertEquals(2, window.getChildCount());
        assertNull(((ImageView) window.getChildAt(1).findViewById(R.id.loading)).getImageTintList());

        activity.exec("com.welvatia.APIModuleDemo", "stopAnimating", new UZModuleContext(new JSONObject(), null));
        // After the stop, only the UZWebView is left in the window.
        assertEquals(1, window.getChildCount());
    }
}
