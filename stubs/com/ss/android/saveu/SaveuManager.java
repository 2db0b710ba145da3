// Stand-in for the SaveU hot-patch SDK (not served by any registry): keeps the app's network dependency, patches nothing.
package com.ss.android.saveu;

import android.content.Context;

public class SaveuManager {
    private static final SaveuManager sInstance = new SaveuManager();

    private SaveuDepend mDepend;

    public static SaveuManager getInstance() { return sInstance; }

    public static SaveuManager getInstance(Context context) { return sInstance; }

    public void setDepend(SaveuDepend depend) { mDepend = depend; }

    public void onCrash() { }
}
