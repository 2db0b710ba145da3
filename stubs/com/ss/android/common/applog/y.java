// Stand-in for the AppLog SDK's builder (not served by any registry): building the instance starts the device register and the instance's log sessions (x).
package com.ss.android.common.applog;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.ss.android.common.AppContext;
import com.ss.android.deviceregister.DeviceRegisterManager;

public class y {
    private final Context context;
    private final E urlConfig;

    private y(Context context, E urlConfig) {
        this.context = context;
        this.urlConfig = urlConfig;
    }

    public static y a(Context context, boolean mainProcess, E urlConfig, AppContext appContext) {
        NetUtil.sAppContext = appContext;
        return new y(context, urlConfig);
    }

    public y b(boolean value) { return this; }

    public y a(boolean value) { return this; }

    public y a(Bundle customHeader) { return this; }

    public y a(String releaseBuild) { return this; }

    public y a(AppLog.i switches) { return this; }

    public x a() {
        DeviceRegisterManager.start(context, urlConfig.deviceRegisterUrls);
        x instance = new x();
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(instance);
        return instance;
    }
}
