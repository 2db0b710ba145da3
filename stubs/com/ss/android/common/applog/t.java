// Stand-in for the AppLog SDK's common parameters (not served by any registry): adds none.
package com.ss.android.common.applog;

import java.util.Map;

public class t {
    public static void a(Map<String, String> params, boolean full) { }
}
