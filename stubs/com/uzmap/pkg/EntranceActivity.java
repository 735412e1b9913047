/*
 * Stand-in for the APICloud engine's start activity (the engine is not served). It sets the
 * engine up, shows a UZWebView in a RelativeLayout, runs the scripts' calls on the modules it
 * creates on that UZWebView, hands each activity result to the module that asked for it and
 * cleans the modules when it is destroyed.
 */
package com.uzmap.pkg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.uzmap.pkg.openapi.APICloud;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.LinkedHashMap;
import java.util.Map;

public class EntranceActivity extends Activity {
    private final Map<String, UZModule> mModules = new LinkedHashMap<>();
    private final SparseArray<UZModule> mRequests = new SparseArray<>();
    private UZWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        APICloud.initialize(this);
        mWebView = new UZWebView(this);
        RelativeLayout window = new RelativeLayout(this);
        window.addView(mWebView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(window);
    }

    /**
     * A script's call of module.method(params): the engine runs jsmethod_method of the module
     * class, created on this window's UZWebView at its first call.
     */
    public void exec(String module, String method, UZModuleContext moduleContext) throws Exception {
        UZModule target = mModules.get(module);
        if (target == null) {
            target = (UZModule) Class.forName(module).getConstructor(UZWebView.class).newInstance(mWebView);
            mModules.put(module, target);
        }
        target.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(target, moduleContext);
    }

    public void startActivityForResult(UZModule module, Intent intent, int requestCode) {
        mRequests.put(requestCode, module);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UZModule module = mRequests.get(requestCode);
        if (module != null) {
            mRequests.remove(requestCode);
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (UZModule module : mModules.values()) {
            module.clean();
        }
    }
}
