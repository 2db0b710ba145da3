/*
 * Reacts to device registration callbacks. When a remote config update or a local device-id load
 * reports a change, it queues a one-time startup on the main thread. It then initializes
 * SecurityHelper, passes it the server device id and install id, and sends the device id to
 * EventChannelManager. The queued startup registers Java crash and ANR callbacks, configures and
 * syncs saveu with AppInfo values, and starts Mira, guarded by initDone.
 */
package com.gallarix.base.app;

import com.gallarix.base.crash.CrashCallBackConstants;
import com.gallarix.base.crash.CrashCallbackManager;
import com.gallarix.base.saveu.MiraPluginHelper;
import com.gallarix.base.saveu.SaveuBootstrap;
import com.gallarix.feed.MainApplication;
import com.gallarix.feed.plugin.EventChannelManager;
import com.gallarix.framework.app.AppInfo;
import com.gallarix.security.SecurityHelper;
import android.util.Log;
import com.ss.android.agilelogger.ALog;
import com.ss.android.common.applog.AppLog;
import com.ss.android.saveu.g;

public class AppInitializer implements com.ss.android.deviceregister.d.a {

    /**
     * Volatile so callback threads see the value written on the main thread. It becomes true only
     * after every startup step has returned.
     */
    private volatile boolean initDone = false;

    @Override
    public void onRemoteConfigUpdate(boolean changed, boolean bdTrackerChanged) {
        ALog.b("test-test", "onRemoteConfigUpdate, success = " + changed + ", did = " + AppLog.getServerDeviceId() + ", iid = " + AppLog.getInstallId());
        // A failure in any step skips the remaining steps in this block.
        if (changed) {
            try {
                // This only posts the startup. The SecurityHelper steps below run immediately on
                // this thread, and they repeat on every changed callback because initDone does not
                // guard them.
                scheduleInit();
                //在did和iid拿到后，初始化安全sdk
                SecurityHelper.getInstance().init(MainApplication.INSTANCE.getApplication(), AppInfo.getInstance().getAid(), MainApplication.INSTANCE.getApplication().isBoeEnabled());
                SecurityHelper.getInstance().updateDeviceInfo(AppLog.getServerDeviceId(), AppLog.getInstallId());
                EventChannelManager.getInstance().sendDeviceId(AppLog.getServerDeviceId());
            } catch (Throwable t) {
                Log.e("AppInitializer", "onRemoteConfigUpdate init failed", t);
            }
        }
    }

    @Override
    public void onDidLoadLocally(boolean changed) {
        ALog.b("test-test", "onDidLoadLocally, success = " + changed + ", did = " + AppLog.getServerDeviceId() + ", iid = " + AppLog.getInstallId());
        // Same sequence as onRemoteConfigUpdate. Both callbacks may fire, and initDone keeps the
        // queued startup from completing twice.
        if (changed) {
            try {
                scheduleInit();
                //在did和iid拿到后，初始化安全sdk
                SecurityHelper.getInstance().init(MainApplication.INSTANCE.getApplication(), AppInfo.getInstance().getAid(), MainApplication.INSTANCE.getApplication().isBoeEnabled());
                SecurityHelper.getInstance().updateDeviceInfo(AppLog.getServerDeviceId(), AppLog.getInstallId());
                EventChannelManager.getInstance().sendDeviceId(AppLog.getServerDeviceId());
            } catch (Throwable t) {
                Log.e("AppInitializer", "onDidLoadLocally init failed", t);
            }
        }
    }

    private void scheduleInit() {
        if (initDone) {
            return;
        }
        // Two callbacks that arrive before the main thread runs can both post here, which is why
        // initCrashAndSdks checks initDone again.
        AppHelper.getMainHandler().post(() -> initCrashAndSdks());
    }

    private void initCrashAndSdks() {
        //main thread
        if (initDone) {
            return;
        }
        CrashCallbackManager.getInstance().addCrashCallback(
                CrashCallBackConstants.CrashType.JAVA_CRASH,
                crashFile -> onJavaCrash(crashFile));
        CrashCallbackManager.getInstance().addCrashCallback(
                CrashCallBackConstants.CrashType.ANR,
                anrFile -> onAnr(anrFile));
        SaveuBootstrap.configureSaveu(
                AppInfo.getInstance().getUpdateVersionCode(),
                AppInfo.getInstance().getChannel(),
                AppInfo.getInstance().getReleaseBuild());
        SaveuBootstrap.trySync();
        MiraPluginHelper.INSTANCE.startMira();
        initDone = true;
    }

    private static void onJavaCrash(final String crashFile) {
        // The crash and ANR handlers both ignore the file path and make the same
        // g.a(application).a() call.
        g.a(AppHelper.getApplication()).a();
    }

    private static void onAnr(final String anrFile) {
        g.a(AppHelper.getApplication()).a();
    }

    @Override
    public void onDeviceRegistrationInfoChanged(String did, String iid) {
    }

}
