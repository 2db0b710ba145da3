/*
 * Boots the application in stages. attachBaseContext reads the agent, activity and service-loader
 * class names from manifest metadata, falling back to built-in defaults, and registers
 * crash-report callbacks. onCreate then sets up app info, networking, the debug level and both
 * loggers, and starts a background thread. The agent is built once by reflection from the metadata
 * class name and kept in a static field, so every stage and every static helper shares it. When
 * mIsMainProcess is set, the agent gets preInit on the main thread, then init, a boot notification
 * to listeners, and postInit on the background thread.
 */
package com.gallarix.framework.app;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.bytedance.common.utility.g;
import com.bytedance.common.utility.i;
import com.bytedance.common.utility.k;
import com.bytedance.crash.c_2;
import com.bytedance.crash.f_2;
import com.bytedance.frameworks.plugin.PluginApplication;
import com.bytedance.ttnet.d_2;
import com.gallarix.framework.mira.MiraPluginHelper;
import com.gallarix.framework.mira.SaveuDependAdapter;
import com.gallarix.base.saveu.SaveuBootstrap;
import com.ss.android.agilelogger.a_2;
import com.ss.android.agilelogger.b_2;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.E;
import com.ss.android.common.applog.t;
import com.ss.android.common.applog.v;
import com.ss.android.common.applog.w;
import com.ss.android.common.applog.x;
import com.ss.android.common.applog.y;
import com.ss.android.common.b.b;
import com.ss.android.common.util.d;
import com.ss.android.pushmanager.a.c;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class LauncherApplication extends PluginApplication {
    private static final String KEY_AGENT_APPLICATION = "agent.application";
    private static final String KEY_AGENT_ACTIVITY = "agent.activity";

    private static final String KEY_SERVICE_LOADER = "agent.service.loader";
    private static LauncherApplication sApp;
    private static Handler sMainHandler;
    private static String mAgentApplicationName;
    private static String mAgentActivityName;
    private static String mServiceLoaderName;
    private static final String DEFAULT_APPLICATION_AGENT = "com.gallarix.framework.app.LauncherApplicationAgent";
    private static final String DEFAULT_ACTIVITY_AGENT = "com.gallarix.framework.app.LauncherActivityAgent";
    private static final String DEFAULT_SERVICE_LOADER = "com.gallarix.framework.metainfo.service.ServiceLoaderImpl";
    private boolean mIsMainProcess;
    private boolean mIsNeedRefreshStudyTab;
    private static final String TAG = "LauncherApplication";

    /**
     * Starts at 1. It is only stored and returned here and is never read inside this class.
     */
    private int mSubtitleShowType = 1;

    /**
     * Set to true only on the background init thread, just before listeners are notified, and read
     * from any thread through bootFinish().
     */
    private AtomicBoolean mBootFinish = new AtomicBoolean(false);
    /**
     * Notified once per process start. An observer added after that gets no callback, so callers
     * should check bootFinish() as well.
     */
    private BootObserver mBootObservable = new BootObserver();

    protected static LauncherApplication getInstance() {
        return sApp;
    }

    public boolean bootFinish() {
        return mBootFinish.get();
    }

    public boolean isNeedRefreshStudyTab() {
        return mIsNeedRefreshStudyTab;
    }

    public void setIsNeedRefreshStudyTab(boolean isNeedRefreshStudyTab) {
        this.mIsNeedRefreshStudyTab = isNeedRefreshStudyTab;
    }

    public int getSubtitleShowType() {
        return mSubtitleShowType;
    }

    public void setSubtitleShowType(int subtitleShowType) {
        this.mSubtitleShowType = subtitleShowType;
    }

    public void addBootListener(Observer observer) {
        mBootObservable.addObserver(observer);
    }

    public void removeBootListener(Observer observer) {
        mBootObservable.deleteObserver(observer);
    }

    @Override
    protected void attachBaseContext(Context base) {
        setAutoHook(false);
        super.attachBaseContext(base);

        // MultiDex.install comes before the rest of startup, because later code may touch classes
        // kept outside the primary dex.
        MultiDex.install(this);

        // sApp must be set before getApplicationAgent, which uses its class loader and passes it
        // to the agent's constructor.
        sApp = this;
        sMainHandler = new Handler(getMainLooper());
        mIsMainProcess = d.b(this);
        // Fills mAgentApplicationName and mServiceLoaderName. Both must be set before the agent is
        // built and before its service loader is first used in preInit.
        getAppMetaData();
        if (mIsMainProcess) {
            getApplicationAgent().setServiceLoaderName(mServiceLoaderName);
        }

        initNpth();
        com.gallarix.base.saveu.MiraPluginHelper.INSTANCE.init();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mIsNeedRefreshStudyTab = true;
        // AppInfo is initialized first because the steps below read version, channel and
        // release-build values from it.
        AppInfo.getInstance().initAppInfo(this);
        AppUpgradeHelper.getInstance().init(this, mIsMainProcess);
        // In a process where mIsMainProcess is false, this is the first call that builds the
        // agent.
        setupTTNet();
        setDebugLevel();

        initDeviceIdAndVersionInfo();

        setupAppLog();
        setupALog();
        c.a(this);

        // preInit runs on the main thread before asyncInit starts the thread that calls init,
        // which keeps the agent's preInit, init, postInit order.
        if (mIsMainProcess) {
            getApplicationAgent().preInit();
        }

        asyncInit();
    }

    private void initDeviceIdAndVersionInfo() {
        b.a(AppInfo.getInstance().getMonitorVersion(), AppInfo.getInstance().getMonitorVersionCode());
        d_2.a(getDefaultUserAgent());
    }

    private void getAppMetaData() {
        try {
            ApplicationInfo applicationInfo = null;
            // Up to three attempts. Failures at i = 0 and i = 1 are swallowed and the loop
            // retries; a failure at i = 2 is rethrown, and the outer catch wraps it in a
            // RuntimeException that aborts startup.
            for (int i = 0, n = 2, success = 0; success == 0; i++) {
                try {
                    applicationInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    success = 1;
                } catch (Throwable throwable) {
                    if (i < n) {
                        // retry
                    } else {
                        throw throwable;
                    }
                }
            }
            if (applicationInfo != null && applicationInfo.metaData != null) {
                mAgentApplicationName = applicationInfo.metaData.getString(KEY_AGENT_APPLICATION);
                mAgentActivityName = applicationInfo.metaData.getString(KEY_AGENT_ACTIVITY);
                mServiceLoaderName = applicationInfo.metaData.getString(KEY_SERVICE_LOADER);
            }

            // A missing metadata bundle, a missing key or an empty value all fall back to the
            // built-in default class name.
            if (TextUtils.isEmpty(mAgentApplicationName)) {
                mAgentApplicationName = DEFAULT_APPLICATION_AGENT;
            }

            if (TextUtils.isEmpty(mAgentActivityName)) {
                mAgentActivityName = DEFAULT_ACTIVITY_AGENT;
            }

            if (TextUtils.isEmpty(mServiceLoaderName)) {
                mServiceLoaderName = DEFAULT_SERVICE_LOADER;
            }
        } catch (Throwable throwable) {
            throw new RuntimeException(throwable);
        }
    }

    public static String getAgentActivityName() {
        return mAgentActivityName;
    }

    /**
     * Declared as the base agent type but may hold a subclass named in the metadata. It is shared
     * by all static helpers.
     */
    private static LauncherApplicationAgent mAgentTarget;

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mAgentTarget != null) {
            try {
                // Any failure from lookup or invocation is caught and passed to a_2.a, so it never
                // leaves onLowMemory.
                Method method = mAgentTarget.getClass().getMethod("onLowMemory");
                method.invoke(mAgentTarget);
            } catch (Exception e) {
                a_2.a(TAG, "onLowMemory()", e);
            }
        }
    }

    @Override
    public void onTerminate() {
        // The agent is notified before super.onTerminate runs.
        if (mAgentTarget != null) {
            try {
                Method method = mAgentTarget.getClass().getMethod("onTerminate");
                method.invoke(mAgentTarget);
            } catch (Exception e) {
                a_2.a(TAG, "onTerminate()", e);
            }
        }

        super.onTerminate();
    }

    private void initNpth() {
        AppLog.b(false);
        // 配置崩溃上报时需要的业务信息
        f_2.a(this, new c_2() {
            @Override
            public Map<String, Object> getCommonParams() {
                Map<String, Object> result = new HashMap<String, Object>();
                // Only entries whose key and value are both non-empty are copied. For example, a
                // "channel" entry with an empty value is dropped, and the channel check below then
                // fills it from the device-register value.
                Map<String, String> commonParams = new HashMap<>();
                t.a(commonParams, true);
                for (Map.Entry<String, String> entry : commonParams.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value))
                        result.put(key, value);
                }
                if (!result.containsKey("channel"))
                    result.put("channel", com.ss.android.deviceregister.a.d.d());
                if (!result.containsKey("release_build"))
                    result.put("release_build", com.ss.android.deviceregister.a.d.a());
                if (!result.containsKey("app_version")) {
                    result.put("app_version", AppInfo.getInstance().getVersion());
                }
                return result;
            }

            @Override
            public String getDeviceId() {
                return v.b();
            }

            @Override
            public long getUserId() {
                // Falls back to 0 when AppLog.j() does not parse as a long, such as when it is
                // null or empty.
                long user_id = 0;
                try {
                    user_id = Long.parseLong(AppLog.j());
                } catch (Exception e) {
                    a_2.b(TAG, "getUserId", e);
                }
                return user_id;
            }

            @Override
            public String getSessionId() {
                return AppLogSession.getInstance().getSessionValue();
            }

            @Override
            public Map<String, Integer> getPluginInfo() {
                return com.gallarix.base.saveu.MiraPluginHelper.INSTANCE.getInstalledPluginVersions();
            }

            @Override
            public List<String> getPatchInfo() {
                // Uses sApp, which attachBaseContext assigns before initNpth is called.
                return SaveuBootstrap.loadStoredNames(sApp);
            }
        }, true, true, true);
    }


    protected static Handler getMainHandler() {
        return sMainHandler;
    }

    private void asyncInit() {
        Runnable runnable = () -> {
            // Runs in every process; everything below it runs only when mIsMainProcess is set.
            MiraPluginHelper.initMiraPlugin(mIsMainProcess);

            if (mIsMainProcess) {
                try {
                    Method method = mAgentTarget.getClass().getMethod("init");
                    method.setAccessible(true);
                    method.invoke(mAgentTarget);
                } catch (Exception e) {
                    // The rethrown exception is not caught on this thread, so the boot flag, the
                    // listener notification and postInit are skipped.
                    throw new RuntimeException(e);
                }

                a_2.c(TAG, "bootFinish, start to notifyObservers");
                // 广播 启动完毕
                mBootFinish.set(true);
                mBootObservable.setChanged();
                mBootObservable.notifyObservers(null);

                // postInit runs only after every boot listener has returned.
                getApplicationAgent().postInit();
            }
        };
        Thread thread = new Thread(runnable, "LauncherApplication.init");
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    private void setupTTNet() {
        getApplicationAgent().setupTTNet();
    }

    private void setDebugLevel() {
        boolean debugFlagExist = false;

        try {
            String pkgName = getPackageName();
            // A debug.flag file in the app's external cache directory overrides the other choices.
            // Any exception while building the path or checking the file leaves debugFlagExist
            // false.
            String path = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + pkgName + "/cache/";
            debugFlagExist = new File(path + "debug.flag").exists();
        } catch (Exception e) {
        }

        // The three branches pass 2, 4 or 8 to g.a. Only the flag-file branch also passes 2 to the
        // downloader.
        if (debugFlagExist) {
            com.ss.android.socialbase.downloader.c.a.a(2);
            g.a(2);
        } else if (isDebugMode()) {
            g.a(4);
        } else {
            g.a(8);
        }
    }

    private void setupAppLog() {
        // The base agent returns null here; a subclass named in the metadata may supply a client.
        i networkClient = getApplicationAgent().getNetworkClient();
        i.a(networkClient);
        w.a(new AppDeviceConfigListener());

        try {
            // A failure here is ignored so the AppLog setup below still runs.
            SaveuDependAdapter.inject();
        } catch (Exception e) {

        }
        Bundle headerCustom = getApplicationAgent().createAppLogCustomHeader();
        // A null header from the agent is replaced by an empty Bundle.
        if (headerCustom == null) {
            headerCustom = new Bundle();
        }
        x appLog = y.a(this, true, new E("https://log.service.example/service/2/app_log/",
                "https://log.service.example/service/2/app_log/", new String[]{"https://log.service.example/service/2/device_register/", "http://log.service.example/service/2/device_register/"},
                "https://api.service.example/service/2/app_alert_check/", "https://log.service.example/service/2/log_settings/",
                "http://log.service.example/service/2/app_log/", "http://log.service.example/service/2/log_settings/"), AppInfo.getInstance())
                .b(true)
                .a(true)
                .a(headerCustom)
                .a(AppInfo.getInstance().getReleaseBuild())
                .a(new AppLog.i() {
                    @Override
                    public boolean getEncryptSwitch() {
                        // Encryption is switched on exactly when isDebugMode() is false.
                        return !isDebugMode();
                    }

                    @Override
                    public boolean getEventV3Switch() {
                        return true;
                    }

                    @Override
                    public boolean getRecoverySwitch() {
                        return true;
                    }
                })
                .a();

        v.a(AppLogSession.getInstance());

        if (mIsMainProcess) {
            // The built instance is registered only when mIsMainProcess is set, while the session
            // object is registered in every process.
            v.a(appLog);
        }
    }

    private void setupALog() {
        b_2 config = new b_2.a(getApplicationContext())
                .a(20 * 1024 * 1024)
                .b(2 * 1024 * 1024)
                .a();

        a_2.a(a_2.class.getCanonicalName());
        a_2.a(config);
        a_2.a(LauncherApplication.isDebugMode());

        com.monitor.cloudmessage.a_2.a(new com.monitor.cloudmessage.a.b() {
            private List<String> alogList;

            @Override
            public List<String> handleAlogData(long startTime, long endTime,
                    JSONObject jsonObject) {
                // When startTime < endTime, it calls a_2.b and a_2.d, waits one second and then
                // stores the list for that range. Otherwise it returns whatever the previous call
                // stored, which is null before any such call.
                if (startTime < endTime) {
                    a_2.b();
                    a_2.d();
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        // An interrupt only prints the stack trace, and the fetch still proceeds.
                        e.printStackTrace();
                    }

                    alogList = a_2.a(startTime, endTime);
                }
                return alogList;
            }

            @Override
            @NonNull
            public com.monitor.cloudmessage.b.b getConsumerResult() {
                // Reads the list left by the last handleAlogData call. When isGet is false, the
                // result carries the message "alog file not get".
                boolean isGet = !com.bytedance.common.utility.collection.b.a(alogList);
                return com.monitor.cloudmessage.b.b.a(
                        isGet,
                        isGet ? "" : "alog file not get",
                        null
                );
            }
        });
    }

    protected static boolean isDebugMode() {
        // Calling this builds the agent if it does not exist yet.
        return getApplicationAgent().isDebugMode();
    }

    /**
     * Lazily builds and caches the agent. It needs sApp and mAgentApplicationName from
     * attachBaseContext, and a public constructor taking an Application. Any failure, including a
     * null sApp, is rethrown as a RuntimeException.
     */
    public static LauncherApplicationAgent getApplicationAgent() {
        try {
            if (mAgentTarget == null) {
                ClassLoader classLoader = sApp.getClassLoader();
                String className = mAgentApplicationName;
                Class<?> clz = classLoader.loadClass(className);
                Constructor<?> constructor = clz.getConstructor(Application.class);
                mAgentTarget = (LauncherApplicationAgent) constructor.newInstance(sApp);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return mAgentTarget;
    }

    private String getDefaultUserAgent() {
        try {
            String defaultUserAgent = System.getProperty("http.agent");
            // Returns the http.agent property unchanged when k.a accepts it or the app version.
            // Otherwise, for example, a property "X" with version "3.2" gives "X
            // OpenLanguage/3.2". Any throwable yields the fixed fallback string.
            if (k.a(defaultUserAgent)) {
                return defaultUserAgent;
            }
            String version = AppInfo.getInstance().getVersion();
            if (k.a(version)) {
                return defaultUserAgent;
            }
            return defaultUserAgent + " OpenLanguage/" + version;
        } catch (Throwable e) {
            return "OpenLanguage/xxx";
        }
    }

    /**
     * Overrides setChanged as public so the enclosing class can call it. In java.util.Observable
     * it is protected.
     */
    private class BootObserver extends Observable {
        @Override
        public void setChanged() {
            super.setChanged();
        }
    }

}
