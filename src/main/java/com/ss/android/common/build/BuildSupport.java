/*
 * Exposes build and channel settings by delegating to one AppConfigManager obtained at
 * construction, except for the preload channel, which is found by scanning the device through
 * ScanConfig and ChannelResolver.
 */
package com.ss.android.common.build;

import android.content.Context;

import com.bytedance.frameworks.cache.ServiceLocator;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.ss.android.common.AppConfigManager;
import com.ss.android.common.build.scan.ChannelResolver;
import com.ss.android.common.build.scan.ScanConfig;

import org.json.JSONObject;

public class BuildSupport implements IBuildSupport {
    private AppConfigManager mBuildConfigManager;

    /**
     * Requires the ServiceLocator to already hold an AppCommonContext; the manager is fetched once
     * and reused by every getter.
     */
    public BuildSupport() {
        mBuildConfigManager = AppConfigManager.getInstance(ServiceLocator.get(AppCommonContext.class).getContext());
    }

    @Override
    public String getChannel() {
        return mBuildConfigManager.getChannel();
    }

    @Override
    public String getAppTrack() {
        // Returns the manager's settings JSON string unchanged; nothing is parsed here.
        String json = mBuildConfigManager.getSettingsJson();
        return json;
    }

    @Override
    public String getPreloadApkChannel(final Context context, final JSONObject ext) {
        // If context is null, create returns null and resolve then returns an empty string;
        // resolve also returns null when no strategy finds a channel.
        ScanConfig config = ScanConfig.create(context, ext);
        return ChannelResolver.resolve(context, config);
    }

    @Override
    public boolean closeWeiboSso() {
        return mBuildConfigManager.isCloseWeiboSso();
    }

    @Override
    public boolean closeShortCutCreate() {
        return mBuildConfigManager.isCloseShortCutCreate();
    }

    @Override
    public String getReleaseBuild() {
        return mBuildConfigManager.getReleaseBuild();
    }

    @Override
    public JSONObject getAppConfig() {
        return mBuildConfigManager.getCommonJson();
    }

    @Override
    public boolean exitWithKillProcesses() {
        return mBuildConfigManager.isExistAppKillProcess();
    }

    @Override
    public boolean isChangeIcon() {
        return mBuildConfigManager.isChangeIcon();
    }
}
