/*
 * Stand-in for the APICloud engine's script call (the engine is not served): the call's JSON
 * parameters and the script's callback, which success() answers.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.webkit.ValueCallback;

import org.json.JSONObject;

public class UZModuleContext {
    private final JSONObject mParams;
    private ValueCallback<JSONObject> mCallback;

    public UZModuleContext(JSONObject params, ValueCallback<JSONObject> callback) {
        mParams = params;
        mCallback = callback;
    }

    public String optString(String name) {
        return mParams.optString(name);
    }

    public int optInt(String name) {
        return mParams.optInt(name);
    }

    /** With delete the callback is gone after this answer, as the script asked for one. */
    public void success(JSONObject json, boolean delete) {
        if (mCallback != null) {
            ValueCallback<JSONObject> callback = mCallback;
            if (delete) {
                mCallback = null;
            }
            callback.onReceiveValue(json);
        }
    }
}
