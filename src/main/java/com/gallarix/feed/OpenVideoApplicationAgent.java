/*
 * Sets up application startup across the framework's preInit, init and postInit phases, and
 * supplies the framework's hooks for the app log header, networking, the network client and
 * offline web updates. preInit first suppresses the platform's hidden-API warning, then starts
 * analytics in debug mode and registers activity lifecycle tracking. init installs a crash handler
 * and then brings up, in a fixed order, routing, feed components, video event forwarding, night
 * mode, settings, services, account, sharing, video playback, cache, push and image loading. Each
 * use of AppState.getAnalytics() is checked for null before it is called.
 */
package com.gallarix.feed;

import android.app.Application;
import android.os.Bundle;

import com.bytedance.common.utility.NetworkClient;
import com.bytedance.frameworks.base.service.ServiceRegistry;
import com.bytedance.frameworks.core.thread.BackgroundTask;
import com.bytedance.frameworks.core.thread.TaskExecutor;
import com.bytedance.router.SmartRouter;
import com.gallarix.base.network.ApiConfig;
import com.gallarix.base.account.LoginManager;
import com.gallarix.base.appstate.AppState;
import com.gallarix.base.event.VideoEventReporter;
import com.gallarix.base.cache.KaiyanCacheManager;
import com.gallarix.base.cache.NetCacheManager;
import com.gallarix.base.network.RetrofitHttpClient;
import com.gallarix.base.network.TTNetInitializer;
import com.gallarix.base.oral.OralResultRepository;
import com.gallarix.base.settings.CacheConfig;
import com.gallarix.base.settings.FeatureSettings;
import com.gallarix.base.settings.SettingsHolder;
import com.gallarix.base.settings.SettingsInterface;
import com.gallarix.base.settings.SettingsObserver;
import com.gallarix.base.swipeback.SwipeBackManager;
import com.gallarix.base.utility.HeaderUtils;
import com.gallarix.base.web.OfflineWebManager;
import com.gallarix.feed.base.core.manager.FeedBaseManager;
import com.gallarix.feed.base.media.MediaActivityObserver;
import com.gallarix.feed.detail.video.VideoDetailConfig;
import com.gallarix.feed.push.PushManager;
import com.gallarix.framework.app.LauncherApplicationAgent;
import com.gallarix.framework.fresco.FrescoHelper;
import com.gallarix.framework.network.CronetDependAdapter;
import com.gallarix.framework.utils.ActivityStackHelper;
import com.renrazo.middleware.share.ShareConfig;
import com.renrazo.middleware.share.SharePlugin;
import com.ss.android.account.AccountSdk;
import com.ss.android.agilelogger.AgileLogger;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.CrashUtils;
import com.ss.android.common.dialog.NightModeConfig;
import com.ss.android.videoshop.config.VideoShopInitializer;
import com.ss.ttvideoengine.log.VideoEventListener;
import com.ss.ttvideoengine.log.VideoEventManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONObject;

public class OpenVideoApplicationAgent extends LauncherApplicationAgent {
    private static final String TAG = "OpenVideoApplicationAgent";


    public OpenVideoApplicationAgent(Application application) {
        super(application);
    }

    @Override
    public void preInit() {
        super.preInit();
        closeAndroidPDialog();
        // Analytics is set up and started only in debug mode.
        if (isDebugMode()) {
            AppState.init();
            if (AppState.getAnalytics() != null) {
                AppState.getAnalytics().start(getApplicationContext(), "YOUR_APP_ID", null);
            }
        }
        // 注册ActivityLifecycle Callback, 监控activity页面的切换等信息
        getApplicationContext().registerActivityLifecycleCallbacks(ActivityStackHelper.getInstance());
        getApplicationContext().registerActivityLifecycleCallbacks(SwipeBackManager.getInstance());

        ActivityStackHelper.getInstance().addObserver(new MediaActivityObserver());
        ActivityStackHelper.getInstance().addObserver(new SettingsObserver());
    }

    /**
     * SDK所有的数据初始化操作都在init()中进行
     */
    @Override
    public void init() {
        super.init();
        // Crashes are written to the agile log. They are then sent to analytics as crash JSON, but
        // only when analytics exists and buildCrashJson returns non-null.
        getFrameworkContext().registerExceptionHandlerAgent(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                AgileLogger.error(TAG, throwable);

                if (AppState.getAnalytics() != null) {
                    JSONObject jsonObject = CrashUtils.buildCrashJson(getApplicationContext(), thread, throwable);
                    if (jsonObject != null) {
                        AppState.getAnalytics().reportCrash(jsonObject);
                    }
                }
            }
        });
        if (AppState.getAnalytics() != null) {
            AppState.getAnalytics().initialize(getApplicationContext());
        }
        // 初始化Smart Router
        setupSmartRouter();

        FeedComponentInitializer.INSTANCE.init();

        // The feed and oral-result managers both receive the application context.
        FeedBaseManager.getInstance().init(getApplicationContext());
        OralResultRepository.getInstance().init(getApplicationContext());
        initVideoEventListener();
        initNightMode();
        setupSettingsManager();

        FeedServiceInitializer.INSTANCE.init();

        AccountSdk.init(new ApiConfig());
        // The share config is built fluently, and the app name comes from the app_name string
        // resource.
        SharePlugin.setShareConfig(new ShareConfig().setAppId("YOUR_WX_APP_ID").setAppSecret("YOUR_QQ_APP_ID")
                .setAppName(getApplicationContext().getString(R.string.app_name)));

        VideoShopInitializer.init(getApplicationContext());

        checkCache();
        PushManager.getInstance().start();
        FrescoHelper.init(getApplicationContext());
    }

    @Override
    public void postInit() {
        super.postInit();
    }

    @Override
    public Bundle createAppLogCustomHeader() {
        return HeaderUtils.createCustomHeader();
    }

    @Override
    public void setupTTNet() {
        // The Cronet dependency is injected before TTNet is initialised.
        CronetDependAdapter.tryInject();
        TTNetInitializer.init(getApplicationContext());
    }

    @Override
    public NetworkClient getNetworkClient() {
        // A new client is returned on each call.
        return new RetrofitHttpClient();
    }

    @Override
    public void initIESOfflineAndCheckUpdate() {
        OfflineWebManager.getInstance().checkUpdate();
    }

    private void setupSmartRouter() {
        SmartRouter.init(getApplicationContext());
        SmartRouter.setDebug(isDebugMode());
        // The router is configured with one main scheme plus two other schemes.
        SmartRouter.configRouter("olschema1638")
            .setOtherSchemes(new String[] {"ollocal", "olschema"});
    }

    private void setupSettingsManager() {
        // All four settings objects are registered under the same SettingsInterface key.
        ServiceRegistry.register(SettingsInterface.class, FeatureSettings.INSTANCE);
        ServiceRegistry.register(SettingsInterface.class, VideoDetailConfig.INSTANCE);
        ServiceRegistry.register(SettingsInterface.class, SettingsHolder.INSTANCE);
        ServiceRegistry.register(SettingsInterface.class, CacheConfig.INSTANCE);
    }

    private void initVideoEventListener() {
        VideoEventReporter.registerListeners();
        // Video engine events are forwarded to the app log.
        VideoEventManager.instance.setListener(new VideoEventListener() {
            @Override
            public void onEvent() {
                // popAllEvents takes every queued event on the listener's thread. A null or empty
                // array ends the call; otherwise the logging runs on a background task.
                JSONArray events = VideoEventManager.instance.popAllEvents();
                if (events == null || events.length() <= 0) {
                    return;
                }
                TaskExecutor.getInstance().execute(new BackgroundTask() {
                    @Override
                    public void run() {
                        for (int i = 0; i < events.length(); i++) {
                            // Each object is recorded as a video_playq misc log. A failure on one
                            // entry is swallowed, so the remaining entries are still logged.
                            try {
                                JSONObject item = events.getJSONObject(i);
                                if (item != null) {
                                    AppLog.recordMiscLog(getApplicationContext(), "video_playq", item);
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                });
            }
        });
    }

    private void initNightMode() {
        // The provider always answers false, so night mode stays off.
        NightModeConfig.setNightModeProvider(() -> false);
    }

    private void checkCache() {
        // When the net cache manager reports an update, the whole disk cache is cleared.
        if (NetCacheManager.INSTANCE.isUpdate(getApplicationContext())) {
            KaiyanCacheManager.getInstance().getDiskCacheManager().removeAll();
        } else {
            if (LoginManager.getInstance().isLoggedIn()) {
                return;
            }
        }
    }

    /**
     * 关闭Android P 以上的弹窗，不允许反射 隐藏api接口
     */
    private void closeAndroidPDialog() {
        try {
            // Makes the PackageParser$Package(String) constructor accessible through reflection;
            // any failure is printed and ignored.
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor =
                aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // Gets the current ActivityThread through its static method and sets its
            // mHiddenApiWarningShown field to true, so the hidden-API warning counts as already
            // shown. If these members are missing, the exception is printed and startup goes on.
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
