/*
 * Holds one immutable bundle of everything an update run needs: the request, the worker classes
 * for the version check and the APK download, and the callbacks, filters and displays around them.
 * UpdateConfigBuilder collects the parts through chained setters, build() copies every builder
 * field into a new UpdateConfig, and start() hands the finished config to the shared
 * ObserverStrategy. Nothing is validated or given a default here, so any part left unset reads
 * back as null. Getter names do not follow the field types (getParser returns a
 * CheckVersionDisplay, getListener an UpdateInfoParser), so go by the type.
 */
package com.gallarix.base.update;

import android.content.Context;

import com.gallarix.base.update.callback.ApkChecker;
import com.gallarix.base.update.callback.CheckVersionCallback;
import com.gallarix.base.update.callback.CheckVersionDisplay;
import com.gallarix.base.update.callback.CheckVersionWorker;
import com.gallarix.base.update.callback.DownloadAppCallback;
import com.gallarix.base.update.callback.DownloadAppDisplay;
import com.gallarix.base.update.callback.DownloadAppWorker;
import com.gallarix.base.update.callback.InstallAppDisplay;
import com.gallarix.base.update.callback.InstallStrategy;
import com.gallarix.base.update.callback.UpdateFilter;
import com.gallarix.base.update.callback.UpdateInfoParser;
import com.gallarix.base.update.callback.UpdatePolicy;
import com.gallarix.base.update.impl.ObserverStrategy;
import com.gallarix.base.update.model.RequestInfo;

public class UpdateConfig {

    private final Context context;

    private final UpdatePolicy downloader;

    private final RequestInfo requestParams;

    /**
     * Stored as a Class rather than an instance, so this config never creates the version-check
     * worker itself.
     */
    private final Class<? extends CheckVersionWorker> checkerClass;

    /**
     * Turns the raw version-check response body into an UpdateInfo. UpdateChecker passes a lambda
     * that forwards the body to its parseUpdateInfo.
     */
    private final UpdateInfoParser listener;

    /**
     * UpdateChecker sets RemindUpdateFilter or NonEmptyUpdateFilter here, depending on
     * ignoreSkipToast.
     */
    private final UpdateFilter checker;

    private final CheckVersionCallback handler;

    private final CheckVersionDisplay parser;

    /**
     * Destination path for the downloaded APK, as produced by UpdateChecker.getApkPath.
     */
    private final String apkPath;

    /**
     * Like checkerClass, this is held as a Class, so this config creates no download worker.
     */
    private final Class<? extends DownloadAppWorker> installerClass;

    private final DownloadAppCallback notifier;

    private final DownloadAppDisplay resultHandler;

    private final ApkChecker errorHandler;

    private final InstallStrategy observer;

    /**
     * Copied from the builder's field named fallback.
     */
    private final InstallAppDisplay downloadFactory;

    /**
     * Private, so instances come only from UpdateConfigBuilder.build(). It copies references, so
     * objects given to the builder are shared with this config rather than duplicated.
     */
    private UpdateConfig(UpdateConfigBuilder builder) {
        context = builder.context;
        downloader = builder.downloader;
        requestParams = builder.requestParams;
        checkerClass = builder.checkerClass;
        listener = builder.listener;
        checker = builder.checker;
        handler = builder.handler;
        parser = builder.parser;
        apkPath = builder.apkPath;
        installerClass = builder.installerClass;
        notifier = builder.notifier;
        resultHandler = builder.resultHandler;
        errorHandler = builder.errorHandler;
        observer = builder.observer;
        downloadFactory = builder.fallback;
    }

    public Context getContext() {
        return context;
    }

    public UpdatePolicy getDownloader() {
        return downloader;
    }

    public RequestInfo getRequestParams() {
        return requestParams;
    }

    public Class<? extends CheckVersionWorker> getCheckerClass() {
        return checkerClass;
    }

    public UpdateInfoParser getListener() {
        return listener;
    }

    public UpdateFilter getChecker() {
        return checker;
    }

    public CheckVersionCallback getHandler() {
        return handler;
    }

    public CheckVersionDisplay getParser() {
        return parser;
    }

    public String getApkPath() {
        return apkPath;
    }

    public Class<? extends DownloadAppWorker> getInstallerClass() {
        return installerClass;
    }

    public DownloadAppCallback getNotifier() {
        return notifier;
    }

    public DownloadAppDisplay getResultHandler() {
        return resultHandler;
    }

    public ApkChecker getErrorHandler() {
        return errorHandler;
    }

    public InstallStrategy getObserver() {
        return observer;
    }

    public InstallAppDisplay getDownloadFactory() {
        return downloadFactory;
    }


    /**
     * Passes this config to the ObserverStrategy singleton returned by getInstance(). All fields
     * here are final, so a config carries no run progress of its own.
     */
    public void start() {
        ObserverStrategy.getInstance().register(this);
    }

    @SuppressWarnings({"unused", "SameParameterValue"})
    public static class UpdateConfigBuilder {

        private UpdatePolicy downloader;

        private RequestInfo requestParams;

        private Class<? extends CheckVersionWorker> checkerClass;

        private UpdateInfoParser listener;

        private UpdateFilter checker;

        private CheckVersionCallback handler;

        private CheckVersionDisplay parser;

        private String apkPath;

        private Class<? extends DownloadAppWorker> installerClass;

        private DownloadAppCallback notifier;

        private DownloadAppDisplay resultHandler;

        private ApkChecker errorHandler;

        private InstallAppDisplay fallback;

        private InstallStrategy observer;


        private Context context;

        // Context is the only value taken up front; every other field stays null until its setter
        // is called.
        public UpdateConfigBuilder(Context context) {
            this.context = context;
        }

        public UpdateConfigBuilder setRequestParams(RequestInfo requestParams) {
            this.requestParams = requestParams;
            return this;
        }

        public UpdateConfigBuilder setCheckerClass(Class<? extends CheckVersionWorker> checkerClass) {
            this.checkerClass = checkerClass;
            return this;
        }

        public UpdateConfigBuilder setListener(UpdateInfoParser listener) {
            this.listener = listener;
            return this;
        }

        public UpdateConfigBuilder setChecker(UpdateFilter checker) {
            this.checker = checker;
            return this;
        }

        public UpdateConfigBuilder setHandler(CheckVersionCallback handler) {
            this.handler = handler;
            return this;
        }

        public UpdateConfigBuilder setParser(CheckVersionDisplay parser) {
            this.parser = parser;
            return this;
        }

        public UpdateConfigBuilder setApkPath(String path) {
            this.apkPath = path;
            return this;
        }

        public UpdateConfigBuilder setInstallerClass(Class<? extends DownloadAppWorker> installerClass) {
            this.installerClass = installerClass;
            return this;
        }

        public UpdateConfigBuilder setNotifier(DownloadAppCallback notifier) {
            this.notifier = notifier;
            return this;
        }

        public UpdateConfigBuilder setResultHandler(DownloadAppDisplay resultHandler) {
            this.resultHandler = resultHandler;
            return this;
        }

        public UpdateConfigBuilder setErrorHandler(ApkChecker errorHandler) {
            this.errorHandler = errorHandler;
            return this;
        }

        public UpdateConfigBuilder setObserver(InstallStrategy observer) {
            this.observer = observer;
            return this;
        }

        // Performs no checks, so build() succeeds even with parts left unset.
        public UpdateConfig build() {
            return new UpdateConfig(this);
        }

    }
}
