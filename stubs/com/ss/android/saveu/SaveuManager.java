// Stand-in for the SaveU hot-patch SDK (not served by any registry): patches nothing.
package com.ss.android.saveu;

import android.content.Context;

public class SaveuManager {
    private static final SaveuManager sInstance = new SaveuManager();

    public static SaveuManager getInstance(Context context) { return sInstance; }

    public void onCrash() { }
}
