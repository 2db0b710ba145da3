/*
 * Declares what a host app supplies about itself for shared code: context, name and id, channel,
 * version codes, region, platform, flavor, package name, session, user agent and push token.
 */
package com.ss.android.common;

import android.content.Context;

public interface AppInfoProvider {

    Context getContext();

    String getAppName();

    String getAppId();

    String getChannel();

    String getVersionName();

    int getVersionCode();

    String getRegion();

    int getUpdateVersionCode();

    int getPlatformId();

    int getFlavor();

    String getPackageName();

    @Deprecated
    long getInstallTime();

    String getSessionId();

    String getUserAgent();

    String getPushToken();
}
