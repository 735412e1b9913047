/*
 * Stand-in for the APICloud engine's HTTP client (the engine is not served): told on the main
 * thread when a request has finished.
 */
package com.uzmap.pkg.uzkit.request;

public interface RequestCallback {

    void onFinish(HttpResult result);
}
