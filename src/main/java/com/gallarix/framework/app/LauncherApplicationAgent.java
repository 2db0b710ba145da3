/*
 * Agent that LauncherApplication builds reflectively, holding one FrameworkContext and a lazily
 * loaded ServiceLoader. It drives both through preInit, init and postInit in that order. The first
 * constructed instance is kept in a static field. getInstance and getFrameworkContext throw until
 * init has finished, while getApplicationContext and getMainHandler work as soon as an instance
 * exists. Several hooks here do nothing or return null.
 */
package com.gallarix.framework.app;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.bytedance.common.utility.g;
import com.bytedance.common.utility.i;
import com.gallarix.framework.metainfo.service.ServiceLoader;
import com.ss.android.agilelogger.a_2;

import java.util.concurrent.atomic.AtomicBoolean;

public class LauncherApplicationAgent {
    private static final String TAG = "LauncherApplicationAgent";
    public static long sBootTimeStamp;

    /**
     * Cleared only in init, after mFrameworkContext.init returns. Calls to getFrameworkContext
     * during preInit or during that init therefore still throw.
     */
    private static AtomicBoolean sNeedToWaitFrameworkContextInit = new AtomicBoolean(true);
    private static LauncherApplicationAgent sInstance = null;

    public static final LauncherApplicationAgent getInstance() {
        if (sNeedToWaitFrameworkContextInit.get()) {
            throw new RuntimeException(
                    "Can't call LauncherApplicationAgent.getInstance() before FrameworkContext init");
        } else if (sInstance == null) {
            throw new RuntimeException("LauncherApplicationAgent.getInstance() return null");
        }
        return sInstance;
    }

    private FrameworkContext mFrameworkContext;
    private Handler mMainHandler;
    private Application mContext;
    private String mServiceLoaderName;
    private ServiceLoader mServiceLoader;

    public LauncherApplicationAgent(Application context) {
        a_2.b(TAG, "new LauncherApplicationAgent()");
        // Updated on every construction. A later instance returns early and leaves its own fields
        // unset, so sInstance stays the first one.
        sBootTimeStamp = System.currentTimeMillis();
        if (sInstance != null) {
            return;
        }
        sInstance = this;
        mContext = context;
        mFrameworkContext = new FrameworkContextImpl();
        mMainHandler = new Handler(mContext.getMainLooper());
    }

    public void setServiceLoaderName(String serviceLoaderName) {
        mServiceLoaderName = serviceLoaderName;
    }

    public void preInit() {
        a_2.b(TAG, "preInit()");
        mFrameworkContext.preInit(mContext);
        // getServiceLoader needs setServiceLoaderName to have been called first, or loadClass
        // receives null.
        getServiceLoader().preLoad();
    }

    public void init() {
        a_2.b(TAG, "init()");
        mFrameworkContext.init();
        // Cleared before the service loader's load, so loaded services can already use getInstance
        // and getFrameworkContext.
        sNeedToWaitFrameworkContextInit.set(false);
        getServiceLoader().load();
    }

    public void postInit() {
        a_2.b(TAG, "postInit()");
        mFrameworkContext.postInit();
        getServiceLoader().postLoad();
        // The POST_INIT pipeline starts last, after the service loader's postLoad.
        mFrameworkContext.getPipelineByName("com.gallarix.framework.POST_INIT").start();
    }

    public final void restoreState() {
        a_2.b(TAG, "restoreState()");
        mFrameworkContext.restoreState();
    }

    public static final FrameworkContext getFrameworkContext() {
        if (sNeedToWaitFrameworkContextInit.get()) {
            throw new RuntimeException(
                    "Can't call LauncherApplicationAgent.getFrameworkContext() before FrameworkContext init");
        }
        return sInstance.mFrameworkContext;
    }

    public static final Application getApplicationContext() {
        return sInstance.mContext;
    }

    public static Handler getMainHandler() {
        return sInstance.mMainHandler;
    }

    public void onTerminate() {
        a_2.c(TAG, "onTerminate()");
    }

    public void onLowMemory() {
        a_2.c(TAG, "onLowMemory()");
    }

    public boolean isDebugMode() {
        // True when g.b() is true or the channel equals "local_test" ignoring case, so
        // "LOCAL_TEST" also counts.
        return g.b() || "local_test".equalsIgnoreCase(AppInfo.getInstance().getChannel());
    }

    public void setupTTNet() {

    }

    public void initIESOfflineAndCheckUpdate() {
    }

    public final static boolean bootFinish() {
        // Reads the boot flag that LauncherApplication sets on its background init thread.
        return LauncherApplication.getInstance().bootFinish();
    }

    public i getNetworkClient() {
        return null;
    }

    public Bundle createAppLogCustomHeader() {
        return null;
    }

    private ServiceLoader getServiceLoader() {
        try {
            if (mServiceLoader == null) {
                // Loaded once through the application's class loader, and needs a public
                // no-argument constructor. Any failure is rethrown as a RuntimeException.
                mServiceLoader = (ServiceLoader) mContext.getClassLoader().loadClass(
                        mServiceLoaderName).getConstructor().newInstance();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return mServiceLoader;
    }

}
