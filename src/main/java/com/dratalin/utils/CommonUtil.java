/*
 * Treats null, empty and whitespace-only strings as blank.
 */
package com.dratalin.utils;

public class CommonUtil {

    public static boolean isBlank(String string) {
        return string == null || string.trim().length() == 0;
    }
}
