/*
 * Stand-in for the APICloud engine's HTTP client (the engine is not served): the files of a
 * multipart request, by field name.
 */
package com.uzmap.pkg.uzkit.request;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpParams {
    final Map<String, String> files = new LinkedHashMap<>();

    public void addFile(String name, String path) {
        files.put(name, path);
    }
}
