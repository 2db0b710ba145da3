// Stand-in for the SaveU hot-patch SDK's patch loader (not served by any registry): keeps the patch id, folder and callback, loads no patch.
package com.ss.android.saveu.a;

import android.content.Context;

public class b {
    private static final b sInstance = new b();

    private String mPatchId;
    private String mPatchDir;
    private c mCallback;

    public static b a(Context context) { return sInstance; }

    public void a(String patchId, String patchDir) {
        mPatchId = patchId;
        mPatchDir = patchDir;
    }

    public void a(c callback) { mCallback = callback; }
}
