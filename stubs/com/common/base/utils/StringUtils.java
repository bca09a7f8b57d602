// A small working replacement of the outside base library com.common.base, written from its callers.
package com.common.base.utils;

public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
