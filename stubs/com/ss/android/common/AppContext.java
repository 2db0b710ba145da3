// Stand-in for the AppLog SDK's app-context interface (not served by any registry).
package com.ss.android.common;

import android.content.Context;

public interface AppContext {
    Context getContext();

    String getVersion();

    String getChannel();

    String getTweakedChannel();

    int getVersionCode();

    String getDeviceId();

    int getUpdateVersionCode();

    int getManifestVersionCode();

    String getAbClient();

    String getAbFeature();

    long getAbFlag();

    String getAbGroup();

    String getAbVersion();

    int getAid();

    String getAppName();
}
