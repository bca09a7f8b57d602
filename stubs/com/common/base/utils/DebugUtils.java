// A small working replacement of the outside base library com.common.base, written from its callers.
package com.common.base.utils;

public class DebugUtils {

    public static boolean debug;

    public static void setDebug(boolean debug) {
        DebugUtils.debug = debug;
    }
}
