/*
 * Loads plugins into the running host process. Given a class name or a package, it finds the
 * matching plugins, waits for any install that is still running, resolves the plugin's package
 * data and then launches it. Launching patches the framework's cached LoadedApk object by
 * reflection: it gets a plugin class loader, optional plugin resources and content providers. An
 * Application is then made with its receivers, and Application onCreate is called on the main
 * thread. Class loaders are kept in the static pluginClassLoaders map, which
 * loadPluginByPackageName checks to judge success. Listeners are told through the instance handler
 * once the plugin is active.
 */
package com.bytedance.mira.plugin;

import android.app.Application;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.mira.HostContext;
import com.bytedance.mira.helper.ExternalDirsHelper;
import com.bytedance.mira.helper.LoadedApkHelper;
import com.bytedance.mira.helper.PluginPaths;
import com.bytedance.mira.helper.HostStateChecker;
import com.bytedance.mira.core.HostPluginClassLoader;
import com.bytedance.mira.core.PluginClassLoader;
import com.bytedance.mira.core.ResourcesManager;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.log.MiraTrace;
import com.bytedance.mira.monitor.MiraEventReporter;
import com.bytedance.mira.MiraManager;
import com.bytedance.mira.util.ReflectField;
import com.bytedance.mira.util.ReflectMethod;
import com.bytedance.mira.util.RomUtils;
import com.bytedance.mira.HostSettings;
import com.bytedance.mira.PluginListener;
import com.bytedance.mira.hook.delegate.MiraInstrumentation;
import com.bytedance.mira.pm.PluginPackageManager;
import com.bytedance.mira.pm.ReceiverInfo;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginLoader {
    /**
     * Maps a package name to its plugin class loader and is filled by launchPluginApp after the
     * LoadedApk is patched. It is a concurrent map because launching can run on the main thread or
     * on a worker thread.
     */
    public static Map<String, PluginClassLoader> pluginClassLoaders = new ConcurrentHashMap(1);
    /**
     * Bound to the main looper so makeApplication runs on the main thread when launchPluginApp is
     * called from another thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Used only to post onPluginLoaded notifications; the caller chooses which thread it runs on.
     */
    private Handler handler;

    PluginLoader(Handler handler) {
        this.handler = handler;
    }

    /**
     * Loads every plugin whose package, or one of whose extra packages, is a dotted prefix of
     * className. Standalone plugins and plugins already at lifecycle 8 are skipped. For example,
     * class "a.b.C" matches package "a.b" but not "a.bc", because the test appends a dot. Several
     * plugins can match, and each one is loaded in list order.
     */
    void loadPluginsByClassName(String className) {
        List<Plugin> all = PluginManager.getInstance().listPlugins();
        for (final Plugin plugin : all) {
            if (null == plugin || plugin.mStandalone || plugin.mLifeCycle == 8) {
                continue;
            }
            String pluginPkg = plugin.mPackageName;
            if (className.startsWith(pluginPkg + ".")) {
                MiraLogger.info("mira/load",
                        "PluginLoader loadPluginsByClassName, class = " + className + ", pluginPkg + " + plugin.mPackageName);
                loadPluginByPackageName(pluginPkg);
            } else {
                // Extra packages are checked only when the main package did not match. A plugin
                // with two matching extra packages gets two load calls; the second one returns
                // early if the plugin is active by then.
                for (String pluginExtraPackage : plugin.mExtraPackages) {
                    if (className.startsWith(pluginExtraPackage + ".")) {
                        MiraLogger.info("mira/load",
                                "PluginLoader loadPluginsByClassName, class = " + className + ", pluginExtraPackage + " + pluginExtraPackage);
                        loadPluginByPackageName(pluginPkg);
                    }
                }
            }
        }
    }

    /**
     * Keeps this order: sync the status from the main process, return if active, wait for an
     * install in progress, return if uninstalled, then resolve if needed and launch under the
     * plugin's lock. On success the lifecycle becomes 8 and listeners are notified.
     */
    void loadPluginByPackageName(String pluginPkg) {
        final Plugin plugin = PluginManager.getInstance().getPlugin(pluginPkg);
        if (plugin == null) {
            MiraLogger.warn("mira/load", "PluginLoader loadPluginByPackageName, plugin == null, pkg = " + pluginPkg);
            return;
        }

        // In a secondary process the local Plugin can read as uninstalled while the main process
        // has already resolved it. This step must come before the uninstalled check below, or such
        // plugins would be rejected.
        modifyStatusFromMainProcess(plugin, pluginPkg);
        if (plugin.isActive()) {
            MiraLogger.warn("mira/load", "PluginLoader load, ACTIVE, " + pluginPkg);
            return;
        }

        waitInstallIfNeed(plugin);

        if (plugin.isUninstalled()) {
            MiraLogger.warn("mira/load", "PluginLoader load, UN_INSTALLED, " + pluginPkg);
            return;
        }

        // Checked again because another thread may have finished loading the plugin while this one
        // was waiting for the install.
        if (plugin.isActive()) {
            MiraLogger.warn("mira/load", "PluginLoader load, ACTIVE, " + pluginPkg);
            return;
        }

        // Locking on the Plugin object keeps two threads from resolving or launching the same
        // plugin at the same time.
        synchronized (plugin) {
            MiraTrace miraTrace = MiraTrace.start("mira/load", "PluginLoader", "load:" + pluginPkg);
            MiraEventReporter.getInstance().reportEvent(30000, plugin.mPackageName,
                    plugin.mVersionCode, System.currentTimeMillis());
            // The lifecycle is set to 5 during resolution, then to 7 on success or 6 on failure.
            // After a failure, the launch below runs only if isResolvedExactly still holds.
            if (plugin.isUnresolved()) {
                plugin.mLifeCycle = 5;
                boolean resolved = PluginPackageManager.resolve(plugin);
                if (resolved) {
                    plugin.mLifeCycle = 7;
                } else {
                    plugin.mLifeCycle = 6;
                    // The exception is only reported, never thrown.
                    RuntimeException e = new RuntimeException("plugin:"
                            + plugin.mPackageName + " versionCode:"
                            + plugin.mVersionCode + "resolve failed.");
                    e.setStackTrace(Thread.currentThread().getStackTrace());
                    MiraEventReporter.getInstance().reportError(32001, plugin.mPackageName,
                            plugin.mVersionCode, e, System.currentTimeMillis());
                }
                miraTrace.mark("resolve:" + resolved);
            }

            if (plugin.isResolvedExactly()) {
                boolean success = true;
                if (plugin.mStandalone) {
                    // standalone 插件不需要load
                    MiraLogger.warn("mira/load", "PluginLoader no need load standalone plugin!");
                } else {
                    ApplicationInfo pluginAppInfo = PluginPackageManager.getApplicationInfo(pluginPkg, 0);
                    // 加载插件
                    launchPluginApp(pluginAppInfo, null);
                    // launchPluginApp returns nothing, so success is judged by whether a class
                    // loader was registered for the package.
                    if (pluginClassLoaders.get(pluginPkg) == null) {
                        success = false;
                    }
                }
                miraTrace.finish("launchPluginApp:" + success);
                if (success) {
                    plugin.mLifeCycle = 8;
                    MiraEventReporter.getInstance().reportCost(31000, plugin.mPackageName,
                            plugin.mVersionCode, miraTrace.duration(), System.currentTimeMillis());
                } else {
                    RuntimeException e = new RuntimeException("plugin:"
                            + plugin.mPackageName + " versionCode:"
                            + plugin.mVersionCode + "load failed.");
                    e.setStackTrace(Thread.currentThread().getStackTrace());
                    MiraEventReporter.getInstance().reportError(32000, plugin.mPackageName,
                            plugin.mVersionCode, e, System.currentTimeMillis());
                }
            }
        }
        MiraLogger.info("mira/load", "PluginLoader loadFinished, " + plugin);
        // Listeners are called on the instance handler's thread, not on the calling thread.
        // Nothing is posted when the plugin did not become active.
        if (plugin.isActive()) {
            MiraLogger.debug("mira/load", "PluginLoader postResult, ACTIVE " + plugin.mPackageName);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    List<PluginListener> pluginListeners = MiraManager.getInstance().getPluginListeners();
                    if (null != pluginListeners && pluginListeners.size() > 0) {
                        for (PluginListener listener : pluginListeners) {
                            listener.onPluginLoaded(plugin.mPackageName);
                        }
                    }
                }
            });
        }
    }

    /**
     * Acts only in a non-main process and only for a plugin that reads as uninstalled. It looks up
     * PluginPackageManager's Plugin for the package and, if that one is resolved, sets the local
     * lifecycle to 7 without running resolution here.
     */
    private void modifyStatusFromMainProcess(final Plugin plugin, String pluginPkg) {
        if (!HostStateChecker.isMainProcess(HostContext.getAppContext())) {
            if (plugin.isUninstalled()) {
                final Plugin pluginFromMainProcess = PluginPackageManager.getPlugin(pluginPkg);
                if (null != pluginFromMainProcess && pluginFromMainProcess.isResolved()) {
                    plugin.mLifeCycle = 7;
                    MiraLogger.info("mira/load", "PluginLoader modifyStatusFromMainProcess, RESOLVED, pkg = " + pluginPkg);
                }
            }
        }
    }

    /**
     * While the plugin is installing, this blocks on waitLock for at most 3000 ms on the main
     * thread when the short wait is enabled, or the settings' install wait time on the main thread
     * otherwise. On any other thread the limit is 300000 ms. After a notify or the timeout, the
     * caller goes on whether or not the install has finished.
     */
    private void waitInstallIfNeed(Plugin plugin) {
        if (plugin.isInstalling()) {
            try {
                long overTime;
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    if (MiraManager.getInstance().useShortInstallWait()) {
                        overTime = 3000L;
                    } else {
                        overTime = MiraManager.getInstance().getSettings().getInstallWaitTime();
                    }
                } else {
                    overTime = 300000L; // 5分钟
                }

                synchronized (plugin.waitLock) {
                    MiraLogger.info("mira/load",
                            "PluginLoader waitInstallIfNeed, pkg = " + plugin.mPackageName + ", time = " + overTime);
                    // The installing state and the install count are read again while holding the
                    // lock, and the wait is skipped when the count is zero or less.
                    if (plugin.isInstalling() && plugin.installingCount.get() > 0) {
                        plugin.waitLock.wait(overTime);
                    }
                }
            } catch (Throwable t) {
                // Interrupts and other errors are only logged, so loading continues.
                MiraLogger.logException("mira/load", "PluginLoader waitInstallIfNeed failed, pkg = " + plugin.mPackageName, t);
            }
        }
    }

    /**
     * 开始加载插件
     */
    public static void launchPluginApp(ApplicationInfo pluginAppInfo, final ComponentInfo componentInfo) {
        // Returns without doing anything when the app info or its Application class name is
        // missing, or when the LoadedApk cache cannot be read as a Map.
        if (pluginAppInfo == null || TextUtils.isEmpty(pluginAppInfo.className)) {
            MiraLogger.warn("mira/load", "PluginLoader launchPluginApp, pluginAppInfo empty, " + pluginAppInfo);
            return;
        }
        Object loadedApks = LoadedApkHelper.getPackagesMap();
        if (!(loadedApks instanceof Map)) {
            MiraLogger.warn("mira/load", "PluginLoader launchPluginApp, can not get cached LoadedApk map");
            return;
        }
        Map<String, Object> mCachedLoadedApkMap = (Map<String, Object>) loadedApks;
        MiraLogger.info("mira/load",
                "PluginLoader launchPluginApp, CachedLoadedApkMap contains " + pluginAppInfo.packageName
                        + "=" + mCachedLoadedApkMap.containsKey(pluginAppInfo.packageName));

        // A package that already has an entry in the framework's LoadedApk cache is treated as
        // launched, and the whole launch is skipped.
        if (!mCachedLoadedApkMap.containsKey(pluginAppInfo.packageName)) {
            String hostPkgName = PluginPackageManager.getHostPackageName(pluginAppInfo.packageName);
            boolean isStandalone = PluginPackageManager.isStandalone(pluginAppInfo.packageName);
            final Object loadedApk = LoadedApkHelper.getLoadedApk(pluginAppInfo);
            if (loadedApk == null) {
                MiraLogger.error("mira/load", "PluginLoader launchPluginApp, loadedApk is null, " + pluginAppInfo.packageName);
                return;
            }

            try {
                File appLibDir = new File(pluginAppInfo.nativeLibraryDir);
                // The dex output folder sits beside the native library folder and is named
                // dalvik-cache; for example, nativeLibraryDir /x/p/lib gives /x/p/dalvik-cache.
                File odexDir = new File(appLibDir.getParentFile(), "dalvik-cache");
                // A missing sourceDir is filled from PluginPaths using the installed version code.
                // If that is empty too, the launch stops before any class loader is made or any
                // hook is applied.
                if (TextUtils.isEmpty(pluginAppInfo.sourceDir)) {
                    int versionCode = PluginPackageManager.getVersionCode(pluginAppInfo.packageName);
                    pluginAppInfo.sourceDir = PluginPaths.getSourceApkPath(pluginAppInfo.packageName, versionCode);
                    if (TextUtils.isEmpty(pluginAppInfo.sourceDir)) {
                        MiraLogger.error("mira/load", "PluginLoader launchPluginApp, pluginAppInfo.sourceDir is empty, " + pluginAppInfo.packageName);
                        return;
                    }
                }
                PluginClassLoader classLoader = createPluginClassLoader(pluginAppInfo, odexDir, isStandalone);
                // field mPackageName and mClassLoader of loadedApk
                synchronized (loadedApk) {
                    ReflectField.writeField(loadedApk, "mPackageName", hostPkgName);
                    MiraLogger.warn("mira/load",
                            "PluginLoader hook replace loadedApk.mPackageName=hostPkgName, " + pluginAppInfo.packageName);

                    ReflectField.writeField(loadedApk, "mClassLoader",
                            isStandalone ? classLoader : HostContext.getAppContext().getClassLoader());
                    MiraLogger.warn("mira/load",
                            "PluginLoader hook replace loadedApk.mClassLoader=hostClassLoader, " + pluginAppInfo.packageName);
                }

                // The loader is registered before the resources step, so it stays registered even
                // if that step fails.
                pluginClassLoaders.put(pluginAppInfo.packageName, classLoader);
                // set context classloader
                Thread.currentThread().setContextClassLoader(classLoader);

                MiraLogger.info("mira/load", "PluginLoader set currentThread ClassLoader=" + classLoader + ", " + pluginAppInfo.packageName);

                if (null != componentInfo) {
                    // argv0 is changed only when launching for a specific component, and it is set
                    // to that component's process name.
                    HostStateChecker.setArgV0(componentInfo.processName);
                    MiraLogger.info("mira/load", "PluginLoader Process.setArgV0(" + componentInfo.processName + "), "
                            + pluginAppInfo.packageName);

                }

                createResources(pluginAppInfo, loadedApk);

            } catch (Exception e) {
                // A failure anywhere in this block is only logged. The launch still goes on to
                // providers and the Application, so the LoadedApk may be only partly patched.
                MiraLogger.logException("mira/load",
                        "PluginLoader hook plugin LoadedApk failed, pkg = " + pluginAppInfo.packageName, e);
            }

            // A component's process name takes precedence over the application's process name.
            String processName = componentInfo != null ? componentInfo.processName : pluginAppInfo.processName;
            // Non-standalone plugins install their providers into the host context here, before
            // the Application exists. Standalone plugins install them later in makeApplication,
            // against their own Application.
            if (!isStandalone) {
                // 注册APK中Manifest.xml配置的contentProviders
                installContentProviders(HostContext.getAppContext(), pluginAppInfo.packageName, processName, true);
            }
            // makeApplication must run on the main thread. From any other thread it is posted
            // instead, so launchPluginApp returns before the Application exists.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                makeApplication(loadedApk, processName, hostPkgName, pluginAppInfo, isStandalone);
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        makeApplication(loadedApk, processName, hostPkgName, pluginAppInfo, isStandalone);
                    }
                });
            }

        }
    }

    /**
     * create PluginClassLoader by ApplicationInfo
     */
    private static PluginClassLoader createPluginClassLoader(ApplicationInfo pluginAppInfo, File odexDir, boolean standalone) {
        // Reuses a loader already registered for the package. Otherwise it builds a
        // HostPluginClassLoader for the five package names listed below, or for a non-standalone
        // plugin with mLoadAsHostClass set; every other case gets a PluginClassLoader. Each new
        // loader takes sourceDir, the odex folder, nativeLibraryDir, the system class loader as
        // parent, and the standalone flag. The caller, not this method, puts the loader in the
        // map.
        PluginClassLoader classLoader = pluginClassLoaders.get(pluginAppInfo.packageName);
        if (classLoader == null) {
            if ("com.ss.android.video".equals(pluginAppInfo.packageName)
                    || "com.ss.android.wenda".equals(pluginAppInfo.packageName)
                    || "com.ss.android.ugc".equals(pluginAppInfo.packageName)
                    || "com.bytedance.concernrelated".equals(pluginAppInfo.packageName)
                    || "com.ss.android.dynamicdocker".equals(pluginAppInfo.packageName)) {
                classLoader = new HostPluginClassLoader(pluginAppInfo.sourceDir,
                        odexDir.getPath(),
                        pluginAppInfo.nativeLibraryDir,
                        ClassLoader.getSystemClassLoader(),
                        standalone);
            } else {
                Plugin plugin = PluginPackageManager.getPlugin(pluginAppInfo.packageName);
                if (plugin != null && plugin.mLoadAsHostClass && !standalone) {
                    classLoader = new HostPluginClassLoader(pluginAppInfo.sourceDir,
                            odexDir.getPath(),
                            pluginAppInfo.nativeLibraryDir,
                            ClassLoader.getSystemClassLoader(),
                            standalone);
                } else {
                    classLoader =  new PluginClassLoader(pluginAppInfo.sourceDir,
                            odexDir.getPath(),
                            pluginAppInfo.nativeLibraryDir,
                            ClassLoader.getSystemClassLoader(),
                            standalone);
                }
            }
        }
        MiraLogger.info("mira/load",
                "PluginLoader createPluginClassLoader, " + pluginAppInfo.packageName + " >> " + classLoader);
        return classLoader;
    }

    private static void createResources(final ApplicationInfo pluginAppInfo, Object loadedApk) {
        // Runs only when the settings are absent or have the resources hook enabled, and the
        // plugin has its own resources. Then a Resources object built from the plugin APK replaces
        // the LoadedApk's mResources. Errors are logged and the LoadedApk keeps its old resources.
        if (shouldHookResources(pluginAppInfo.packageName)) {
            try {
                final Resources resources = ResourcesManager.getInstance().createResources(pluginAppInfo.sourceDir, pluginAppInfo.packageName);
                ReflectField.writeField(loadedApk, "mResources", resources);
                MiraLogger.warn("mira/load",
                        "PluginLoader hook replace loadedApk.mResources=" + resources + ", " + pluginAppInfo.packageName);
                // When RomUtils asks for it, a callback on the app context keeps the plugin
                // Resources' configuration in step with host configuration changes, using the host
                // display metrics.
                if (RomUtils.shouldSyncConfiguration()) {
                    HostContext.getAppContext().registerComponentCallbacks(new ComponentCallbacks() {
                        @Override
                        public void onConfigurationChanged(Configuration newConfig) {
                            resources.updateConfiguration(newConfig, HostContext.getAppContext().getResources().getDisplayMetrics());
                        }

                        @Override
                        public void onLowMemory() {
                        }
                    });
                }
            } catch (Throwable e) {
                MiraLogger.logException("mira/load", "PluginLoader createResources failed", e);
            }
        }
    }

    private static boolean shouldHookResources(String pkg) {
        final HostSettings settings = MiraManager.getInstance().getSettings();
        // Null settings count as having the hook enabled.
        return (null == settings || settings.isResourcesHookEnabled()) && PluginPackageManager.hasOwnResources(pkg);
    }

    /**
     * Queries the plugin's providers for the given process and, when ignoreDup is false, drops any
     * provider whose authority already resolves in the system package manager. Each provider's
     * package name is rewritten to the context's package name, and the list is handed to
     * LoadedApkHelper. An empty or null query installs nothing.
     */
    private static void installContentProviders(Context context, String pkg, String processName, boolean ignoreDup) {
        List<ProviderInfo> providers = PluginPackageManager.queryProviders(pkg, processName, 0);
        if (providers != null && providers.size() > 0) {
            Iterator<ProviderInfo> iterator = providers.iterator();
            while (iterator.hasNext()) {
                ProviderInfo pi = iterator.next();
                if (!ignoreDup) {
                    if (context.getPackageManager().resolveContentProvider(pi.authority, 0x1000000) != null) {
                        iterator.remove();
                    }
                }
                if (null != pi && !TextUtils.equals(pi.applicationInfo.packageName, context.getPackageName())) {
                    pi.applicationInfo.packageName = context.getPackageName();
                }
            }
            LoadedApkHelper.installContentProviders(context, providers);
            MiraLogger.warn("mira/load", "PluginLoader installContentProviders, " + providers + ", " + pkg);
        }

    }

    /**
     * Returns at once if the LoadedApk already has an Application. Otherwise it calls
     * LoadedApk.makeApplication(false, null) by reflection and registers receivers. It then
     * adjusts external dirs, installs providers for standalone plugins, installs the
     * instrumentation hook, and calls callApplicationOnCreate. Each stage has its own try block,
     * so a failure in one stage is logged and the later stages still run.
     */
    private static void makeApplication(final Object loadedApk, String processName, CharSequence packageName, ApplicationInfo info, boolean standalone) {
        MiraLogger.debug("mira/load", "PluginLoader makeApplication, " + info.packageName);
        Application app = null;
        try {
            app = (Application) ReflectField.readField(loadedApk, "mApplication");
            if (app != null) {
                MiraLogger.warn("mira/load",
                        "PluginLoader makeApplication, loadedApk.mApplication=null, " + info.packageName);
                return;
            }

            MiraLogger.info("mira/load",
                    "PluginLoader loadedApk.makeApplication(false, null), " + info.packageName);
            ReflectMethod.invoke(loadedApk, "makeApplication", new Object[]{false, null},
                    new Class[]{boolean.class, Instrumentation.class});

            // Receivers are registered only after makeApplication returns without throwing.
            registerReceivers(info, standalone);

        } catch (Throwable e) {
            MiraLogger.logException("mira/load", "PluginLoader makeApplication failed, pkg = " + info.packageName, e);
        }

        try {
            app = (Application) ReflectField.readField(loadedApk, "mApplication");

            MiraLogger.info("mira/load",
                    "PluginLoader loadedApk.mApplication = " + app + ", " + info.packageName);

            // packageName is the host package name from PluginPackageManager. When it differs from
            // the running package, the Application's base context gets its external files and
            // cache dirs adjusted.
            if (!TextUtils.equals(packageName, HostContext.getAppContext().getPackageName())) {
                MiraLogger.info("mira/load",
                        "PluginLoader hackExternalDirsInContextImpl, mExternalFilesDir and mExternalCacheDir, " + info.packageName);
                ExternalDirsHelper.hackExternalDirs(app.getBaseContext());
            }
        } catch (Exception e) {
            MiraLogger.logException("mira/load",
                    "PluginLoader hackExternalDirsInContextImpl failed.", e);
        }

        if (standalone) {
            try {
                // Standalone providers are installed against the plugin's own Application rather
                // than the host context.
                installContentProviders(app, info.packageName, processName, true);
            } catch (Exception e) {
                MiraLogger.logException("mira/load",
                        "PluginLoader standalone installContentProviders failed.", e);
            }
        }

        try {
            MiraLogger.debug("mira/load",
                    "PluginLoader ensure MiraInstrumentation hook, " + info.packageName);
            // The instrumentation hook is installed before onCreate, so the plugin Application's
            // onCreate runs with it in place.
            MiraInstrumentation hookInstrumentation = new MiraInstrumentation();
            hookInstrumentation.onHookInstall();
            MiraLogger.info("mira/load",
                    "PluginLoader callApplicationOnCreate(pluginApplication), " + info.packageName);

            ReflectMethod.invoke(LoadedApkHelper.getInstrumentation(), "callApplicationOnCreate", new Object[]{app},
                    new Class[]{Application.class});
        } catch (Exception e) {
            MiraLogger.logException("mira/load",
                    "PluginLoader callApplicationOnCreate failed, pkg = " + info.packageName, e);
        }
    }

    /**
     * For each receiver the plugin declares, an instance is created through the plugin's
     * registered class loader and registered on the host app context once per intent filter.
     * Errors in creating or registering a receiver are logged, and the remaining receivers are
     * still handled.
     */
    private static void registerReceivers(ApplicationInfo info, boolean standalone) {
        List<ReceiverInfo> receiverInfos = PluginPackageManager.queryReceivers(info.packageName, 0);
        if (null != receiverInfos && receiverInfos.size() > 0) {
            PluginClassLoader classLoader = pluginClassLoaders.get(info.packageName);
            PackageManager pm = HostContext.getAppContext().getPackageManager();

            MiraLogger.info("mira/load", "PluginLoader registerReceivers, " + receiverInfos + ", " + info.packageName);

            for (ReceiverInfo ri : receiverInfos) {
                // For non-standalone plugins, a receiver class that already resolves as a
                // component of the host package is skipped, so it is not registered a second time.
                if (!standalone) {
                    String pkg = HostContext.getAppContext().getPackageName();
                    Intent intentApp = new Intent();
                    intentApp.setComponent(new ComponentName(pkg, ri.name));
                    List<ResolveInfo> resInfoList = pm.queryBroadcastReceivers(intentApp, android.R.attr.theme);
                    if (resInfoList != null && resInfoList.size() > 0) {
                        continue;
                    }
                }
                try {
                    BroadcastReceiver receiver = (BroadcastReceiver) classLoader.loadClass(ri.name).newInstance();
                    // A single receiver instance is shared by all of its filters.
                    for (IntentFilter intentFilter : ri.intentFilters) {
                        HostContext.getAppContext().registerReceiver(receiver, intentFilter);
                    }
                } catch (Exception e) {
                    MiraLogger.logException("mira/load",
                            "PluginLoader registerReceivers failed, " + ri.name + "pkg = " + info.packageName, e);
                }
            }
        }
    }
}
