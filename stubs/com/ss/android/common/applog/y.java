// Stand-in for the AppLog SDK's builder (not served by any registry): builds an empty instance.
package com.ss.android.common.applog;

import android.content.Context;
import android.os.Bundle;

import com.ss.android.common.AppContext;

public class y {
    public static y a(Context context, boolean mainProcess, E urlConfig, AppContext appContext) { return new y(); }

    public y b(boolean value) { return this; }

    public y a(boolean value) { return this; }

    public y a(Bundle customHeader) { return this; }

    public y a(String releaseBuild) { return this; }

    public y a(AppLog.i switches) { return this; }

    public x a() { return new x(); }
}
