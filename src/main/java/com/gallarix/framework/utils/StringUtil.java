package com.gallarix.framework.utils;

import android.text.TextUtils;

import java.util.Collection;

public class StringUtil {
    /**
     * Joins the items with ", " inside brackets, e.g. [a, b]; null gives "null".
     */
    public static String collection2String(Collection<String> collection) {
        if (collection == null) {
            return "null";
        }
        return "[" + TextUtils.join(", ", collection) + "]";
    }
}
