/*
 * Reacts to device registration config events. When remote config arrives or a cached config loads
 * locally, it starts offline init and the update check, and sets up SaveU once per listener
 * instance. initSaveU is synchronized and sets a flag, so only the first of these callbacks posts
 * the setup to the main handler. That runnable registers Java crash and ANR callbacks that notify
 * SaveuManager, configures SaveU from AppInfo, and starts a sync. Changes to the device or install
 * ID are ignored.
 */
package com.gallarix.framework.app;

import com.gallarix.framework.crash.CrashCallBackConstants;
import com.gallarix.framework.crash.CrashCallbackManager;
import com.gallarix.base.saveu.SaveuBootstrap;
import com.ss.android.agilelogger.AgileLogger;
import com.ss.android.deviceregister.DeviceRegisterManager;
import com.ss.android.saveu.SaveuManager;

public class AppDeviceConfigListener implements DeviceRegisterManager.OnDeviceConfigUpdateListener {

    /**
     * volatile because it is written before the main-handler runnable is posted and read on whichever thread
     * delivers the callbacks.
     */
    private volatile boolean mSaveuInit = false;

    @Override
    public void onRemoteConfigUpdate(boolean hasConfig, boolean didUpdate) {
        AgileLogger.debug("did", "onRemoteConfigUpdate");
        if(hasConfig) {
            // This runs on every qualifying callback, not just the first; only initSaveU is
            // guarded.
            LauncherApplication.getApplicationAgent().initIESOfflineAndCheckUpdate();
            initSaveU();
        }
    }

    @Override
    public void onDidLoadLocally(boolean hasCache) {
        AgileLogger.debug("did", "onDidLoadLocally");
        if(hasCache) {
            LauncherApplication.getApplicationAgent().initIESOfflineAndCheckUpdate();
            initSaveU();
        }
    }

    @Override
    public void onDeviceRegistrationInfoChanged(String deviceId, String installId) {

    }

    private synchronized void initSaveU() {
        if (mSaveuInit)
            return;
        // The flag is set before posting, so a second callback that arrives before the runnable
        // runs still returns early.
        mSaveuInit = true;
        AppContextDelegate.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                CrashCallbackManager.getInstance().registerForCrashHandler(CrashCallBackConstants.CrashType.JAVA_CRASH, crashInfo ->
                        SaveuManager.getInstance(LauncherApplication.getInstance()).onCrash());
                CrashCallbackManager.getInstance().registerForCrashHandler(CrashCallBackConstants.CrashType.ANR, crashInfo ->
                        SaveuManager.getInstance(LauncherApplication.getInstance()).onCrash());

                // AppInfo must already be initialized here; otherwise the update version code is
                // -1 and the channel is the default "local".
                SaveuBootstrap.configureSaveu(AppInfo.getInstance().getUpdateVersionCode(),
                        AppInfo.getInstance().getChannel(), AppInfo.getInstance().getReleaseBuild());
                SaveuBootstrap.trySync();
            }
        });
    }
}
