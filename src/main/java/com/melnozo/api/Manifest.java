/*
 * Holds two permission-name strings as constants: one in this package's namespace, one Android
 * platform permission.
 */
package com.melnozo.api;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.melnozo.api.permission.JPUSH_MESSAGE";
        public static final String INTERACT_ACROSS_USERS_FULL = "android.permission.INTERACT_ACROSS_USERS_FULL";
    }
}
