/*
 * Collects everything needed to start one download: collaborator objects held directly, and URL,
 * file and network options forwarded into a DownloadInfo.DownloadInfoBuilder. Setters return the
 * same builder for chaining. startDownload builds the DownloadInfo, hands this whole builder to
 * DownloadDispatcher, and returns the id. Status listeners sit in three lists selected by
 * ListenerType, each locked on the list itself when accessed here, alongside a map holding one
 * default listener per type. Getters that depend on info return null, -1 or false until
 * startDownload or the DownloadInfo constructor has set it.
 */
package com.ss.android.socialbase.downloader.model;

import com.ss.android.socialbase.downloader.listener.ConnectListener;
import com.ss.android.socialbase.downloader.listener.DownloadMonitor;
import com.ss.android.socialbase.downloader.listener.FileSaver;
import com.ss.android.socialbase.downloader.listener.HeaderConfig;
import com.ss.android.socialbase.downloader.listener.Interceptor;
import com.ss.android.socialbase.downloader.listener.Notifier;
import com.ss.android.socialbase.downloader.listener.ProgressListener;
import com.ss.android.socialbase.downloader.listener.RetryPolicy;
import com.ss.android.socialbase.downloader.listener.StatusListener;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.ListenerType;
import com.ss.android.socialbase.downloader.downloader.DownloadDispatcher;
import com.ss.android.socialbase.downloader.downloader.DownloadScheduler;
import com.ss.android.socialbase.downloader.downloader.DownloadStorage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 下载任务构建器，负责维护下载任务所需的各种资源与信息
 */
public class DownloadTaskBuilder {
    
    private DownloadScheduler scheduler;
    private ProgressListener downloadListener;
    private ConnectListener connectListener;
    private HeaderConfig headerConfig;
    private RetryPolicy retryPolicy;
    private DownloadStorage storage;
    private Notifier notifier;
    private FileSaver fileSaver;
    private Interceptor interceptor;
    private DownloadMonitor monitor;
    
    /**
     * One default listener per type; ConcurrentHashMap lets it be read and changed without taking
     * the list locks, and each add call with a listener replaces the entry.
     */
    private Map<ListenerType, StatusListener> listenerMap = new ConcurrentHashMap<>();
    
    private boolean paused = false;
    
    /**
     * Null until startDownload runs or the DownloadInfo constructor is used; while null,
     * getDownloadId returns -1 and shouldShowNotification returns false.
     */
    private DownloadInfo info;
    /**
     * Accumulates the options passed to setUrl and the other option setters; it is only read when
     * startDownload builds info.
     */
    private DownloadInfo.DownloadInfoBuilder infoBuilder = new DownloadInfo.DownloadInfoBuilder();
    
    /**
     * Plain ArrayLists, so every access in this class locks on the list object itself, since
     * ArrayList has no locking of its own.
     */
    private List<StatusListener> mainListeners = new ArrayList<>();
    private List<StatusListener> subListeners = new ArrayList<>();
    private List<StatusListener> notificationListeners = new ArrayList<>();
    
    public DownloadTaskBuilder() {
    }
    
    public DownloadInfo getInfo() {
        return info;
    }
    
    /**
     * this() runs the field initializers first; info is taken as given while infoBuilder stays
     * empty, so a later startDownload would replace info with whatever the empty builder builds.
     */
    public DownloadTaskBuilder(DownloadInfo info) {
        this();
        this.info = info;
    }
    
    public boolean getPaused() {
        return paused;
    }
    
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
    
    public ConnectListener getConnectListener() {
        return connectListener;
    }
    
    public HeaderConfig getHeaderConfig() {
        return headerConfig;
    }
    
    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }
    
    public DownloadScheduler getScheduler() {
        return scheduler;
    }
    
    public DownloadStorage getStorage() {
        return storage;
    }
    
    public Notifier getNotifier() {
        return notifier;
    }
    
    public FileSaver getFileSaver() {
        return fileSaver;
    }
    
    public ProgressListener getDownloadListener() {
        return downloadListener;
    }
    
    public DownloadMonitor getMonitor() {
        return monitor;
    }
    
    public Interceptor getInterceptor() {
        return interceptor;
    }
    
    public boolean shouldShowNotification() {
        // False while info is null; otherwise the decision comes entirely from the DownloadInfo.
        return info != null ? info.canShowNotification() : false;
    }
    
    public DownloadTaskBuilder setScheduler(DownloadScheduler scheduler) {
        this.scheduler = scheduler;
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setStorage(DownloadStorage storage) {
        this.storage = storage;
        return DownloadTaskBuilder.this;
    }
    
    /**
     * A null listener is ignored. The list skips duplicates, but the default is overwritten on
     * every call: add A then B gives list [A, B] with default B; adding A again leaves the list
     * unchanged and makes A the default.
     */
    public DownloadTaskBuilder addMainListener(StatusListener listener) {
        if (listener != null) {
            synchronized (this.mainListeners) {
                if (!this.mainListeners.contains(listener)) {
                    this.mainListeners.add(listener);
                }
            }
            this.listenerMap.put(ListenerType.MAIN, listener);
        }
        return DownloadTaskBuilder.this;
    }
    
    /**
     * Same rules as addMainListener, applied to the sub list and the SUB default entry.
     */
    public DownloadTaskBuilder addSubListener(StatusListener listener) {
        if (listener != null) {
            synchronized (this.subListeners) {
                if (!this.subListeners.contains(listener)) {
                    this.subListeners.add(listener);
                }
            }
            this.listenerMap.put(ListenerType.SUB, listener);
        }
        return DownloadTaskBuilder.this;
    }
    
    /**
     * Same rules as addMainListener, applied to the notification list and the NOTIFICATION default
     * entry.
     */
    public DownloadTaskBuilder addNotificationListener(StatusListener listener) {
        if (listener != null) {
            synchronized (this.notificationListeners) {
                if (!this.notificationListeners.contains(listener)) {
                    this.notificationListeners.add(listener);
                }
            }
            this.listenerMap.put(ListenerType.NOTIFICATION, listener);
        }
        return DownloadTaskBuilder.this;
    }
    
    /**
     * Only one progress listener is held; each call replaces the previous one, and null clears it.
     */
    public DownloadTaskBuilder setDownloadListener(ProgressListener downloadListener) {
        this.downloadListener = downloadListener;
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setHeaderConfig(HeaderConfig headerConfig) {
        this.headerConfig = headerConfig;
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setMonitor(DownloadMonitor monitor) {
        this.monitor = monitor;
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setNotifier(Notifier notifier) {
        this.notifier = notifier;
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setFileSaver(FileSaver fileSaver) {
        this.fileSaver = fileSaver;
        return DownloadTaskBuilder.this;
    }
    
    /**
     * This and the option setters below only write into infoBuilder, so they take effect at the
     * next startDownload; once info is built, later calls do not change it.
     */
    public DownloadTaskBuilder setUrl(String url) {
        this.infoBuilder.setUrl(url);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setSavePath(String savePath) {
        this.infoBuilder.setSavePath(savePath);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setFileName(String fileName) {
        this.infoBuilder.setFileName(fileName);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setMimeType(String mimeType) {
        this.infoBuilder.setMimeType(mimeType);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setEtag(String etag) {
        this.infoBuilder.setEtag(etag);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setSupportPartial(boolean supportPartial) {
        this.infoBuilder.setSupportPartial(supportPartial);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setHeaders(List<HttpHeader> headers) {
        this.infoBuilder.setHeaders(headers);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setRetryCount(int retryCount) {
        this.infoBuilder.setRetryCount(retryCount);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setForceRedownload(boolean forceRedownload) {
        this.infoBuilder.setForceRedownload(forceRedownload);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setTimeout(int timeout) {
        this.infoBuilder.setTimeout(timeout);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setThreadCount(int threadCount) {
        this.infoBuilder.setThreadCount(threadCount);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setBackupUrls(List<String> backupUrls) {
        this.infoBuilder.setBackupUrls(backupUrls);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setCookie(String cookie) {
        this.infoBuilder.setCookie(cookie);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setAllowBreakpoint(boolean allowBreakpoint) {
        this.infoBuilder.setAllowBreakpoint(allowBreakpoint);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setIgnoreSizeCheck(boolean ignoreSizeCheck) {
        this.infoBuilder.setIgnoreSizeCheck(ignoreSizeCheck);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setRefererUrl(String refererUrl) {
        this.infoBuilder.setRefererUrl(refererUrl);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setUserAgent(String userAgent) {
        this.infoBuilder.setUserAgent(userAgent);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setWifiOnly(boolean wifiOnly) {
        this.infoBuilder.setWifiOnly(wifiOnly);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setForceSingleThread(boolean forceSingleThread) {
        this.infoBuilder.setForceSingleThread(forceSingleThread);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setSilent(boolean silent) {
        this.infoBuilder.setSilent(silent);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setIgnoreSsl(boolean ignoreSsl) {
        this.infoBuilder.setIgnoreSsl(ignoreSsl);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setDeleteOnFail(boolean deleteOnFail) {
        this.infoBuilder.setDeleteOnFail(deleteOnFail);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setEnqueueType(EnqueueType enqueueType) {
        this.infoBuilder.setEnqueueType(enqueueType);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setNeedSaveAsTemp(boolean needSaveAsTemp) {
        this.infoBuilder.setNeedSaveAsTemp(needSaveAsTemp);
        return DownloadTaskBuilder.this;
    }
    
    /**
     * The interceptor is held on the builder itself, not copied into DownloadInfo.
     */
    public DownloadTaskBuilder setInterceptor(Interceptor interceptor) {
        this.interceptor = interceptor;
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setNeedNotify(boolean needNotify) {
        this.infoBuilder.setNeedNotify(needNotify);
        return DownloadTaskBuilder.this;
    }
    
    public DownloadTaskBuilder setSkipCheck(boolean skipCheck) {
        this.infoBuilder.setSkipCheck(skipCheck);
        return DownloadTaskBuilder.this;
    }
    
    public int startDownload() {
        // info must be built before dispatching, because the dispatcher receives this builder and
        // can read info and the listeners from it.
        this.info = this.infoBuilder.build();
        DownloadDispatcher.getInstance().dispatch(DownloadTaskBuilder.this);
        // Returns 0 when the build produced null, while getDownloadId reports -1 for a null info.
        return this.info != null ? this.info.getId() : 0;
    }
    
    public int getDownloadId() {
        return this.info == null ? -1 : this.info.getId();
    }
    
    /**
     * Returns the live internal list, not a copy, and null for any type other than the three
     * handled here.
     */
    public List<StatusListener> getListeners(ListenerType listenerType) {
        if (listenerType == ListenerType.MAIN) {
            return mainListeners;
        } else if (listenerType == ListenerType.SUB) {
            return subListeners;
        } else if (listenerType == ListenerType.NOTIFICATION) {
            return notificationListeners;
        }
        return null;
    }
    
    /**
     * Returns 0 for an unknown type; otherwise the size is read under the list's lock.
     */
    public int getListenerCount(ListenerType listenerType) {
        List<StatusListener> listenerList = getListeners(listenerType);
        if (listenerList == null) {
            return 0;
        }
        synchronized (listenerList) {
            return listenerList.size();
        }
    }
    
    /**
     * Returns null for an unknown type, a negative position, or a position past the end. With two
     * listeners, position 1 gives the second and position 2 gives null.
     */
    public StatusListener getListener(ListenerType listenerType, int position) {
        List<StatusListener> listenerList = getListeners(listenerType);
        if (listenerList != null && position >= 0) {
            synchronized (listenerList) {
                return position < listenerList.size() ? listenerList.get(position) : null;
            }
        }
        return null;
    }
    
    /**
     * Returns null when no default was ever set for this type or it has been removed.
     */
    public StatusListener getDefaultListener(ListenerType listenerType) {
        return listenerMap.get(listenerType);
    }
    
    public void removeListener(StatusListener listener, ListenerType listenerType, boolean isDefault) {
        // When isDefault is set and a default exists, the passed listener is ignored and the
        // stored default is removed from both the map and the list; if no default exists, the
        // passed listener is used instead.
        if (isDefault && listenerMap.containsKey(listenerType)) {
            listener = listenerMap.get(listenerType);
            listenerMap.remove(listenerType);
        }
        if (listener == null) {
            return;
        }
        List<StatusListener> listenerList = getListeners(listenerType);
        if (listenerList == null) {
            return;
        }
        synchronized (listenerList) {
            if (listenerList.contains(listener)) {
                // Only the first entry equal to the listener is removed; the add methods skip
                // duplicates, but setListeners can introduce them.
                Iterator<StatusListener> iterator = listenerList.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().equals(listener)) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * A null listener is ignored. With isDefault the map entry is replaced before the list is
     * touched, and the list still skips a listener that is already present.
     */
    public void addListener(StatusListener listener, ListenerType listenerType, boolean isDefault) {
        if (listener == null) {
            return;
        }
        if (isDefault && listenerMap != null) {
            listenerMap.put(listenerType, listener);
        }
        List<StatusListener> listenerList = getListeners(listenerType);
        if (listenerList == null) {
            return;
        }
        synchronized (listenerList) {
            if (!listenerList.contains(listener)) {
                listenerList.add(listener);
            }
        }
    }
    
    /**
     * Replaces a whole list with the given contents. Unlike the add methods it neither removes
     * duplicates nor updates the default map; null input or an unknown type changes nothing.
     */
    public void setListeners(List<StatusListener> listeners, ListenerType listenerType) {
        if (listeners == null) {
            return;
        }
        // Any failure while copying is caught and printed, so the caller never sees it.
        try {
            if (listenerType == ListenerType.MAIN) {
                synchronized (mainListeners) {
                    mainListeners.clear();
                    mainListeners.addAll(listeners);
                }
            } else if (listenerType == ListenerType.SUB) {
                synchronized (subListeners) {
                    subListeners.clear();
                    subListeners.addAll(listeners);
                }
            } else if (listenerType == ListenerType.NOTIFICATION) {
                synchronized (notificationListeners) {
                    notificationListeners.clear();
                    notificationListeners.addAll(listeners);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    
    /**
     * Same effect as setDownloadListener but returns nothing, so it cannot be chained.
     */
    public void setDownloadListenerOnly(ProgressListener progressListener) {
        this.downloadListener = progressListener;
    }
}
