/*
 * Stand-in for the APICloud engine's HTTP client (the engine is not served): a multipart POST of
 * its params to url.
 */
package com.uzmap.pkg.uzkit.request;

public class HttpPost {
    final String url;
    final HttpParams params;
    int timeout;
    RequestCallback callback;

    public HttpPost(String url, HttpParams params) {
        this.url = url;
        this.params = params;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }
}
