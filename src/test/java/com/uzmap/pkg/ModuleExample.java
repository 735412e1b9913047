package com.uzmap.pkg;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start. The APICloud engine is not served, so this plays its part under Robolectric: it
 * starts EntranceActivity, runs one script call, module.method(params), and prints each answer
 * the call gives the script, each activity it starts and each view it puts in the window.
 * mvn -q test -Dtest=ModuleExample -Dmodule=com.welvatia.APIModuleDemo -Dmethod=startAnimating -Dparams='{"color":"#ff0000"}'
 * Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleExample {

    @Test
    public void run() throws Exception {
        EntranceActivity activity = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        ViewGroup window = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Without -Dparams the call gets an empty JSON object. The callback prints every answer,
        // including later ones while it is kept.
        activity.exec(System.getProperty("module"), System.getProperty("method"),
                new UZModuleContext(new JSONObject(System.getProperty("params", "{}")), new ValueCallback<JSONObject>() {
                    @Override
                    public void onReceiveValue(JSONObject value) {
                        System.out.println("success: " + value);
                    }
                }));
        // Runs the main-looper tasks that are due now, so work the call posted shows in the output
        // below.
        shadowOf(Looper.getMainLooper()).idle();
        // Each call takes the next started intent off the queue, so the loop ends once all are
        // read.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // An explicit intent prints its class, and an implicit one prints its action.
            System.out.println("started: " + (started.getComponent() != null ? started.getComponent().getClassName() : started.getAction()));
            Bundle extras = started.getExtras();
            // An intent without extras prints only its own line.
            for (String key : extras != null ? extras.keySet() : new Bundle().keySet()) {
                System.out.println("  " + key + " = " + extras.get(key));
            }
        }
        // Child 0 is the UZWebView that EntranceActivity puts in first, so only the views added
        // over it are printed.
        for (int i = 1; i < window.getChildCount(); i++) {
            System.out.println("in the window:");
            print(window.getChildAt(i), "  ");
        }
    }

    private static void print(View view, String indent) {
        // A tint prints as ARGB hex, so Color.RED gives "tint #ffff0000".
        System.out.println(indent + view.getClass().getSimpleName()
                + (view.getId() != View.NO_ID ? " " + view.getResources().getResourceEntryName(view.getId()) : "")
                + (view.getVisibility() != View.VISIBLE ? " hidden" : "")
                + (view instanceof ImageView && ((ImageView) view).getImageTintList() != null
                        ? " tint #" + Integer.toHexString(((ImageView) view).getImageTintList().getDefaultColor()) : "")
                + (view.getAnimation() != null ? " animating" : ""));
        // Children print two spaces deeper than their parent.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
