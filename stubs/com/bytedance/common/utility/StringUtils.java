// Stand-in for the common utility StringUtils under its readable name (not served by any registry).
package com.bytedance.common.utility;

public class StringUtils {
    public static boolean isEmpty(String s) { return s == null || s.length() == 0; }
}
