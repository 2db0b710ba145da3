// Stand-in for the common utility SharedPreferences compat (not served by any registry): applies the editor.
package com.bytedance.common.utility.c;

import android.content.SharedPreferences;

public class a {
    public static void a(SharedPreferences.Editor editor) { editor.apply(); }
}
