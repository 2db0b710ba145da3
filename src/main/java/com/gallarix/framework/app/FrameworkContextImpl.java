/*
 * Implements the framework context on top of singleton service, pipeline and description managers
 * and a local-broadcast wrapper. The constructor replaces the process-wide default
 * uncaught-exception handler, so registered agents run before the handler that was there before.
 * preInit must come next: it stores the Application and creates the managers that init, the
 * register and unregister calls and the state methods use. init loads the descriptions from
 * DescriptionManager and routes each one to the receiver wrapper, the service manager or the
 * pipeline manager by its type. The main and worker handlers are created lazily, and the state
 * methods touch only a private preferences file.
 */
package com.gallarix.framework.app;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.gallarix.framework.metainfo.BaseDescription;
import com.gallarix.framework.metainfo.DescriptionManager;
import com.gallarix.framework.metainfo.DescriptionManagerImpl;
import com.gallarix.framework.metainfo.broadcastReceiver.BroadcastReceiverDescription;
import com.gallarix.framework.metainfo.broadcastReceiver.LocalBroadcastManagerWrapper;
import com.gallarix.framework.metainfo.pipeline.Pipeline;
import com.gallarix.framework.metainfo.pipeline.PipelineDescription;
import com.gallarix.framework.metainfo.pipeline.PipelineManager;
import com.gallarix.framework.metainfo.pipeline.PipelineManagerImpl;
import com.gallarix.framework.metainfo.service.ServiceDescription;
import com.gallarix.framework.metainfo.service.ServiceManager;
import com.gallarix.framework.metainfo.service.ServiceManagerImpl;
import com.ss.android.agilelogger.AgileLogger;
import com.ss.android.common.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class FrameworkContextImpl implements FrameworkContext {
    public static final String FRAMEWORK_WORK_THREAD = "FrameworkContextImpl_WorkThread";
    public static final String KEY_STATE_FLAG = "@@";
    public static final String SHARE_PREF_STATES = "framework_share_preference";
    private static final String TAG = "FrameworkContextImpl";
    /**
     * Default handler in place when the most recent instance was constructed; the installed
     * handler passes each crash on to it last.
     */
    private static Thread.UncaughtExceptionHandler sOriginHandler;
    private Application mApplication;
    /**
     * Agents added through registerExceptionHandlerAgent, run in insertion order on a crash.
     */
    private List<Thread.UncaughtExceptionHandler> mExceptionHandlerList;
    private LocalBroadcastManagerWrapper mLocalBroadcastManagerWrapper;
    private Handler mMainHandler = null;
    private PipelineManager mPipelineManager;
    private ServiceManager mServiceManager;
    private Handler mWorkThreadHandle;

    public FrameworkContextImpl() {
        this.mExceptionHandlerList = new ArrayList<>();
        // Captured before the replacement is installed so the chain to the earlier handler is
        // kept.
        sOriginHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable th) {
                // Agents run only when AppUtils reports the main process for the stored
                // Application. Each call is wrapped in its own try/catch, so a failing agent stops
                // neither the other agents nor the delegation below.
                if (AppUtils.isMainProcess(FrameworkContextImpl.this.mApplication) && FrameworkContextImpl.this.mExceptionHandlerList.size() > 0) {
                    for (Thread.UncaughtExceptionHandler uncaughtExceptionHandler : FrameworkContextImpl.this.mExceptionHandlerList) {
                        try {
                            uncaughtExceptionHandler.uncaughtException(thread, th);
                        } catch (Throwable ignored) {
                        }
                    }
                }
                // Returning after delegating leaves it to the earlier handler to end the process.
                if (FrameworkContextImpl.sOriginHandler != null) {
                    FrameworkContextImpl.sOriginHandler.uncaughtException(thread, th);
                    return;
                }
                // With no earlier handler, the process is exited and then killed outright.
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    public Handler getMainHandler() {
        // Created on the first call and reused afterwards; it always posts to the main looper.
        if (this.mMainHandler == null) {
            this.mMainHandler = new Handler(Looper.getMainLooper());
        }
        return this.mMainHandler;
    }

    @Override
    public Handler getWorkThreadHandle() {
        // Fast path without the lock. The second check inside the lock ensures that two racing
        // first callers start only one HandlerThread.
        if (this.mWorkThreadHandle != null) {
            return this.mWorkThreadHandle;
        }
        synchronized (this) {
            if (this.mWorkThreadHandle != null) {
                return this.mWorkThreadHandle;
            }
            HandlerThread handlerThread = new HandlerThread(FRAMEWORK_WORK_THREAD);
            // The single worker thread runs at maximum priority, so long tasks posted here compete
            // strongly with other threads.
            handlerThread.setPriority(Thread.MAX_PRIORITY);
            handlerThread.start();
            // getLooper blocks until the new thread has prepared its looper, so the Handler is
            // usable as soon as it is returned.
            this.mWorkThreadHandle = new Handler(handlerThread.getLooper());
            return this.mWorkThreadHandle;
        }
    }

    @Override
    public void registerExceptionHandlerAgent(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        // Null is ignored; an agent added twice is called twice per crash.
        if (uncaughtExceptionHandler != null) {
            this.mExceptionHandlerList.add(uncaughtExceptionHandler);
        }
    }

    @Override
    public void preInit(Application application) {
        this.mApplication = application;
        // The null checks let preInit run again without replacing the managers; a repeat call only
        // swaps mApplication.
        if (this.mServiceManager == null) {
            this.mServiceManager = ServiceManagerImpl.getInstance();
        }
        if (this.mPipelineManager == null) {
            this.mPipelineManager = PipelineManagerImpl.getInstance();
        }
        if (this.mLocalBroadcastManagerWrapper == null) {
            this.mLocalBroadcastManagerWrapper = LocalBroadcastManagerWrapper.getInstance();
            // The wrapper is also published as a service under its own class name, so other code
            // can reach it through findServiceByInterface.
            this.mServiceManager.registerService(LocalBroadcastManagerWrapper.class.getName(), this.mLocalBroadcastManagerWrapper);
        }
    }

    @Override
    public void init() {
        doLoadDescription();
    }

    private void doLoadDescription() {
        DescriptionManager descriptionManager = DescriptionManagerImpl.getInstance();
        // preload runs before getDescriptions, which returns the loaded descriptions.
        descriptionManager.preload();
        List<BaseDescription<?>> descriptions = descriptionManager.getDescriptions(true, true, true);
        if (descriptions != null && descriptions.size() > 0) {
            for (BaseDescription<?> baseDescription : descriptions) {
                try {
                    // A receiver is created through the description's own class loader with its
                    // no-argument constructor, and its IntentFilter collects every action in
                    // getMsgCode.
                    if (baseDescription instanceof BroadcastReceiverDescription) {
                        BroadcastReceiverDescription broadcastReceiverDescription = (BroadcastReceiverDescription) baseDescription;
                        BroadcastReceiver broadcastReceiver = (BroadcastReceiver) broadcastReceiverDescription.getClassLoader().loadClass(broadcastReceiverDescription.getClassName()).newInstance();
                        IntentFilter intentFilter = new IntentFilter();
                        for (String action : broadcastReceiverDescription.getMsgCode()) {
                            intentFilter.addAction(action);
                        }
                        // The flag is set only after registration returns, so a registration that
                        // throws leaves it false. An init repeated on the same descriptions skips
                        // receivers that are already registered.
                        if (!broadcastReceiverDescription.hasRegisted()) {
                            // The description decides whether the receiver is registered through
                            // registerSubThreadReceiver or registerReceiver.
                            if (broadcastReceiverDescription.isSubThread()) {
                                this.mLocalBroadcastManagerWrapper.registerSubThreadReceiver(broadcastReceiver, intentFilter);
                            } else {
                                this.mLocalBroadcastManagerWrapper.registerReceiver(broadcastReceiver, intentFilter);
                            }
                            broadcastReceiverDescription.setHasRegisted(true);
                        }
                    } else if (baseDescription instanceof ServiceDescription) {
                        this.mServiceManager.registerService((ServiceDescription) baseDescription);
                    } else if (baseDescription instanceof PipelineDescription) {
                        this.mPipelineManager.addPipeline((PipelineDescription) baseDescription);
                    }
                } catch (Throwable th) {
                    AgileLogger.log(TAG, "Failed to doLoadDescription: " + baseDescription.getClassName(), th);
                }
            }
        }
    }

    @Override
    public void postInit() {
    }

    @Override
    public Application getApplicationContext() {
        return this.mApplication;
    }

    @Override
    public <T> T findServiceByInterface(String interfaceClassName) {
        ServiceManager serviceManager = this.mServiceManager;
        // Before preInit there is no manager; the miss is logged and null is returned instead of
        // failing.
        if (serviceManager != null) {
            return serviceManager.findServiceByInterface(interfaceClassName);
        }
        AgileLogger.e(TAG, "findServiceByInterface( " + interfaceClassName + " ), but mServiceManager == null, return null");
        return null;
    }

    @Override
    public <T> boolean registerService(String interfaceClassName, T service) {
        // Unlike the lookup above, this call has no null check and needs preInit to have run.
        return this.mServiceManager.registerService(interfaceClassName, service);
    }

    @Override
    public <T> void unregisterService(T t) {
        this.mServiceManager.unregisterService(t);
    }

    @Override
    public void registerLocalReceiver(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        this.mLocalBroadcastManagerWrapper.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void unregisterLocalReceiver(BroadcastReceiver broadcastReceiver) {
        this.mLocalBroadcastManagerWrapper.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Only a marker key is stored. apply writes asynchronously.
     */
    @Override
    public void saveState() {
        SharedPreferences.Editor edit = this.mApplication.getSharedPreferences(SHARE_PREF_STATES, Context.MODE_PRIVATE).edit();
        edit.putBoolean(KEY_STATE_FLAG, true);
        edit.apply();
    }

    @Override
    public void restoreState() {
        // If the marker exists, the whole file is cleared. So saveState followed by restoreState
        // leaves the file empty, while restoreState with no earlier save changes nothing.
        SharedPreferences sharedPreferences = this.mApplication.getSharedPreferences(SHARE_PREF_STATES, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(KEY_STATE_FLAG)) {
            sharedPreferences.edit().clear().apply();
        }
    }

    @Override
    public void clearState() {
        // Clears the file whether or not the marker is present.
        this.mApplication.getSharedPreferences(SHARE_PREF_STATES, Context.MODE_PRIVATE).edit().clear().apply();
    }

    @Override
    public Pipeline getPipelineByName(String pipelineName) {
        PipelineManager pipelineManager = this.mPipelineManager;
        // Null until preInit has set the pipeline manager.
        if (pipelineManager == null) {
            return null;
        }
        return pipelineManager.getPipelineByName(pipelineName);
    }

    @Override
    public Pipeline getPipelineByName(String pipelineName, long delayMillis) {
        PipelineManager pipelineManager = this.mPipelineManager;
        if (pipelineManager == null) {
            return null;
        }
        return pipelineManager.getPipelineByName(pipelineName, delayMillis);
    }

    @Override
    public SharedPreferences getDefaultSharedPreferences() {
        // Uses the Application's base application context; it returns null before preInit.
        if (this.mApplication != null) {
            return PreferenceManager.getDefaultSharedPreferences(this.mApplication.getApplicationContext());
        }
        return null;
    }
}
