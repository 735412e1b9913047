/*
 * Stand-in for the APICloud engine's HTTP client (the engine is not served): data is the answer's
 * body, whatever its status, and blank when no answer came.
 */
package com.uzmap.pkg.uzkit.request;

public class HttpResult {
    public String data = "";
}
