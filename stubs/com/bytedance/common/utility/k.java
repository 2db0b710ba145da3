// Stand-in for the common utility StringUtils (not served by any registry).
package com.bytedance.common.utility;

public class k {
    public static boolean a(String s) { return s == null || s.length() == 0; }
}
