package com.ss.android.common.build;

import android.content.Context;

import org.json.JSONObject;

/**
 * The build flags service: channel, app track, preinstall channel and the flags of the build's
 * config. BuildSupport implements it; it is looked up through the service locator.
 */
public interface IBuildSupport {
    String getChannel();

    String getAppTrack();

    String getPreloadApkChannel(Context context, JSONObject ext);

    boolean closeWeiboSso();

    boolean closeShortCutCreate();

    String getReleaseBuild();

    JSONObject getAppConfig();

    boolean exitWithKillProcesses();

    boolean isChangeIcon();
}
