/*
 * Lets callers subscribe to crash reports either by crash kind or by a keyword found in the crash
 * text. A lazily created singleton passes dispatchCrash to k_2.a for CrashType.ALL once, in its
 * constructor. dispatchCrash then routes each incoming string by type: Java, launch and ANR go to
 * locked per-type lists, while native crashes first go to every keyword whose text appears in the
 * string and then to the native list. Callbacks are invoked on a snapshot or a copy-on-write list,
 * so registration can continue during dispatch.
 */
package com.gallarix.base.crash;

import com.bytedance.common.utility.k;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.k_2;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 对外提供按照关键字callback和crash type的callback的注册
 */

public class CrashCallbackManager {

    public interface CrashCallback {
        public void callback(String crashLog);
    }

    /**
     * Set only after k_2.a returns; if that call throws, the constructor swallows the error and
     * the flag stays false.
     */
    private volatile boolean initialized;

    /**
     * Each keyword maps to a CopyOnWriteArrayList created by getKeywordCallbacks, so
     * notifyNativeCrash can iterate it while other threads add entries.
     */
    private final ConcurrentHashMap<String /* keyword */, List<CrashCallback>> keywordCallbacks = new ConcurrentHashMap<>();

    // callbacks for crash types
    private final LinkedList<CrashCallback> nativeCrashCallbacks = new LinkedList<>();

    /**
     * Each per-type list is guarded by synchronizing on the list itself, both when adding in
     * addCrashCallback and when copying in the notify methods.
     */
    private final LinkedList<CrashCallback> anrCallbacks = new LinkedList<>();

    private final LinkedList<CrashCallback> launchCallbacks = new LinkedList<>();

    private final LinkedList<CrashCallback>  javaCallbacks = new LinkedList<>();

    /**
     * Volatile so a thread that sees it non-null in getInstance's unlocked check also sees the
     * finished constructor.
     */
    private volatile static CrashCallbackManager  instance = null;

    private CrashCallbackManager() {
        try {
            registerCrashHandler();
        } catch (Throwable ignored) {
        }
    }

    public static CrashCallbackManager getInstance() {
        if(instance == null) {
            synchronized (CrashCallbackManager.class) {
                if(instance == null) {
                    instance = new CrashCallbackManager();
                }
            }
        }
        return instance;
    }

    private void registerCrashHandler() {
        if (initialized) {
            return;
        }
        k_2.a((crashType, stackTrace, crashThread) -> dispatchCrash(crashType, stackTrace, crashThread), CrashType.ALL);
        initialized = true;
    }

    /**
     * The second argument from k_2.a is treated as the crash text and passed unchanged to keyword
     * matching and callbacks; types outside the four cases are ignored.
     */
    private void dispatchCrash(CrashType type, String logPath, Thread thread) {
        if (k.a(logPath)) {
            return;
        }
        switch (type) {
            case JAVA:
                notifyCallbacks(javaCallbacks,logPath);
                break;
            case LAUNCH:
                notifyCallbacks(launchCallbacks, logPath);
                break;
            case ANR:
                notifyCallbacks(anrCallbacks, logPath);
                break;
            case NATIVE:
                notifyNativeCrash(logPath);
                break;
            default:
                break;
        }
    }

    /**
     * Routes by comparing getValue numbers, so NATIVE_CRASH (3) lands in nativeCrashCallbacks;
     * registering the same callback twice for one type does nothing because of the contains check
     * under the list lock.
     */
    public void addCrashCallback(CrashCallBackConstants.CrashType type, CrashCallback callback) {
        if (type == null || callback == null){
            return;
        }
        if (type.getValue() == CrashCallBackConstants.CrashType.NATIVE_CRASH.getValue()) {
            synchronized (this.nativeCrashCallbacks) {
                if (this.nativeCrashCallbacks.contains(callback)) {
                    return;
                }
                this.nativeCrashCallbacks.add(callback);
            }
        } else if (type.getValue() == CrashCallBackConstants.CrashType.ANR.getValue()) {
            synchronized (this.anrCallbacks) {
                if (this.anrCallbacks.contains(callback)) {
                    return;
                }
                this.anrCallbacks.add(callback);
            }
        } else if (type.getValue() == CrashCallBackConstants.CrashType.LAUNCH_CRASH.getValue()) {
            synchronized (this.launchCallbacks) {
                if (this.launchCallbacks.contains(callback)) {
                    return;
                }
                this.launchCallbacks.add(callback);
            }
        } else if (type.getValue() == CrashCallBackConstants.CrashType.JAVA_CRASH.getValue()) {
            synchronized (this.javaCallbacks) {
                if (this.javaCallbacks.contains(callback)) {
                    return;
                }
                this.javaCallbacks.add(callback);
            }
        }
    }

    /**
     * A null callback, a keyword that k.a rejects, or a callback already in that keyword's list
     * leaves the list unchanged, and any Throwable is swallowed.
     */
    public void addKeywordCallback(String keyword, CrashCallback callback) {
        try {
            if (k.a(keyword) || callback == null) {
                return;
            }

            List<CrashCallback> callbacks = this.getKeywordCallbacks(keyword);
            if (callbacks != null && !callbacks.contains(callback)) {
                // at most 10 callbacks per keyword
                if (callbacks.size() >= 10) {
                    return;
                }

                callbacks.add(callback);
            }
        } catch (Throwable ignored) {
        }

    }

    /**
     * When two threads register a new keyword at once, both may build a list, but putIfAbsent
     * keeps only the first; the other thread gets that stored list back as existing, so no
     * callback lands in a discarded list.
     */
    private List<CrashCallback> getKeywordCallbacks(String keyword) {
        List<CrashCallback> callbacks;
        if (k.a(keyword)) {
            callbacks = null;
            return callbacks;
        } else if (this.keywordCallbacks.containsKey(keyword)) {
            return this.keywordCallbacks.get(keyword);
        } else {
            callbacks = new CopyOnWriteArrayList<>();
            List<CrashCallback> existing = this.keywordCallbacks.putIfAbsent(keyword, callbacks);
            return existing != null ? existing : callbacks;
        }
    }

    /**
     * Keywords are substring matches: keyword "abc" fires for a crash text like "x/abc/y". Keyword
     * callbacks run before the native-type ones, so a callback registered both ways is called
     * twice.
     */
    private void notifyNativeCrash(String logPath) {
        if (k.a(logPath)) {
            return;
        }

        Set<String> keywords = this.keywordCallbacks.keySet();
        String keyword;
        if (!keywords.isEmpty()) {
            Iterator<String> iterator = keywords.iterator();

            while (iterator.hasNext()) {
                keyword = iterator.next();
                if (!k.a(keyword) && logPath.contains(keyword)) {
                    for (CrashCallback callback : keywordCallbacks.get(keyword)) {
                        callback.callback(logPath);
                    }
                }
            }
        }

        // Copying under the lock and calling outside it lets a callback register other callbacks
        // without the list changing mid-iteration.
        LinkedList<CrashCallback> snapshot = new LinkedList<>();
        synchronized (this.nativeCrashCallbacks) {
            snapshot.addAll(this.nativeCrashCallbacks);
        }

        for (CrashCallback callback : snapshot) {
            callback.callback(logPath);
        }
    }

    /**
     * Because the try wraps the whole loop, a Throwable from one callback stops the remaining
     * callbacks in the snapshot for that crash; null entries are skipped.
     */
    private void notifyCallbacks(LinkedList<CrashCallback> callbacks, String logPath) {
        try {
            LinkedList<CrashCallback> snapshot = new LinkedList<>();
            synchronized (callbacks) {
                snapshot.addAll(callbacks);
            }

            for(CrashCallback callback : snapshot) {
                if (callback != null) {
                    callback.callback(logPath);
                }
            }
        } catch (Throwable ignored) {
        }

    }

}
