// Stand-in for the SaveU hot-patch SDK's patch directory (not served by any registry): a folder in the app's files.
package com.ss.android.saveu.a;

import android.content.Context;

import java.io.File;

public class a {
    public static String a(Context context) { return new File(context.getFilesDir(), "patch").getPath(); }
}
