/*
 * Keeps lists of ICrashCallBack listeners for each crash kind and fans every crash log out to
 * them. The singleton's constructor hooks one lambda through f_2.a for CrashType.ALL, and that
 * lambda routes by kind to handleNativeCallBack or handleCrashCallBack. Native crashes also reach
 * listeners filed under a key string, which fire only when the log text contains that key. Each
 * LinkedList is guarded by locking on itself, and dispatch iterates over a copy.
 */
package com.gallarix.framework.crash;

import com.bytedance.common.utility.k;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.f_2;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CrashCallbackManager {
    /**
     * Cap on listeners per key in registNativeCrashHandler; an eleventh distinct listener for one
     * key is dropped silently.
     */
    private static final int LIMIT_CALLBACK_SIZE_FOR_TYPE = 10;
    /**
     * Values are CopyOnWriteArrayList, so handleNativeCallBack can iterate a key's list while
     * registNativeCrashHandler adds to it.
     */
    private final ConcurrentHashMap<String, List<ICrashCallBack>> mNativeCrashCallBackForType;
    /**
     * These LinkedLists are not thread-safe on their own; every read and write of them
     * synchronizes on the list itself.
     */
    private final LinkedList<ICrashCallBack> mNativeCrashCallback;
    private final LinkedList<ICrashCallBack> mAnrCallback;
    private final LinkedList<ICrashCallBack> mLaunchCrashCallback;
    private final LinkedList<ICrashCallBack> mJavaCrashCallback;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private volatile static CrashCallbackManager sInstance;
    private volatile boolean mHasRegistered;

    private CrashCallbackManager() {
        mNativeCrashCallBackForType = new ConcurrentHashMap<>();
        mNativeCrashCallback = new LinkedList<>();
        mAnrCallback = new LinkedList<>();
        mLaunchCrashCallback = new LinkedList<>();
        mJavaCrashCallback = new LinkedList<>();
        // Hooking happens once, inside the constructor; a Throwable here is swallowed, leaving no
        // crash routing while registration still works.
        try {
            registerCrashCallback();
        } catch (Throwable ignored) {

        }
    }

    public static CrashCallbackManager getInstance() {
        if (sInstance == null) {
            synchronized (CrashCallbackManager.class) {
                if (sInstance == null) {
                    sInstance = new CrashCallbackManager();
                }
            }
        }
        return sInstance;
    }

    private void registerCrashCallback() {
        if (mHasRegistered) {
            return;
        }

        // Every crash kind reaches this lambda because CrashType.ALL is passed; a log for which
        // k.a(log) is true is ignored.
        f_2.a((type, log, thread) -> {
            if (k.a(log)) {
                return;
            }
            switch (type) {
                case NATIVE:
                    handleNativeCallBack(log);
                    break;
                case JAVA:
                    handleCrashCallBack(mJavaCrashCallback, log);
                    break;
                case LAUNCH:
                    handleCrashCallBack(mLaunchCrashCallback, log);
                    break;
                case ANR:
                    handleCrashCallBack(mAnrCallback, log);
                    break;
                default:
                    break;
            }
        }, CrashType.ALL);

        mHasRegistered = true;
    }

    public void registerForCrashHandler(CrashCallBackConstants.CrashType type, ICrashCallBack callBack) {
        if (type == null || callBack == null) {
            return;
        }
        // Kinds are matched by getValue; a listener already in the chosen list is ignored, so each
        // listener fires once per crash of that kind.
        if (type.getValue() == CrashCallBackConstants.CrashType.NATIVE_CRASH.getValue()) {
            synchronized (mNativeCrashCallback) {
                if (mNativeCrashCallback.contains(callBack)) {
                    return;
                }
                mNativeCrashCallback.add(callBack);
            }
        } else if (type.getValue() == CrashCallBackConstants.CrashType.ANR.getValue()) {
            synchronized (mAnrCallback) {
                if (mAnrCallback.contains(callBack)) {
                    return;
                }
                mAnrCallback.add(callBack);
            }
        } else if (type.getValue() == CrashCallBackConstants.CrashType.LAUNCH_CRASH.getValue()) {
            synchronized (mLaunchCrashCallback) {
                if (mLaunchCrashCallback.contains(callBack)) {
                    return;
                }
                mLaunchCrashCallback.add(callBack);
            }
        } else if (type.getValue() == CrashCallBackConstants.CrashType.JAVA_CRASH.getValue()) {
            synchronized (mJavaCrashCallback) {
                if (mJavaCrashCallback.contains(callBack)) {
                    return;
                }
                mJavaCrashCallback.add(callBack);
            }
        }
    }

    public void registNativeCrashHandler(String key, ICrashCallBack callBack) {
        try {
            if (k.a(key) || callBack == null) {
                return;
            }
            List<ICrashCallBack> crashCallBacks = getCrashCallBacks(key);
            if (crashCallBacks == null || crashCallBacks.contains(callBack)) {
                return;
            }
            // Example: with ten listeners already under one key, an eleventh distinct listener
            // returns here without being added.
            if (crashCallBacks.size() >= LIMIT_CALLBACK_SIZE_FOR_TYPE) {
                return;
            }
            crashCallBacks.add(callBack);
        } catch (Throwable ignored) {

        }
    }

    private List<ICrashCallBack> getCrashCallBacks(String key) {
        if (k.a(key)) {
            return null;
        }
        // If two threads add the same new key, putIfAbsent keeps only one list and both callers
        // receive that list, so no listener lands in a discarded list.
        if (mNativeCrashCallBackForType.containsKey(key)) {
            return mNativeCrashCallBackForType.get(key);
        }
        List<ICrashCallBack> callBacks = new CopyOnWriteArrayList<>();
        List<ICrashCallBack> existing = mNativeCrashCallBackForType.putIfAbsent(key, callBacks);
        return existing != null ? existing : callBacks;
    }

    private void handleNativeCallBack(String log) {
        if (k.a(log)) {
            return;
        }
        // callbacks registered for a library name fire when the crash log mentions it
        Set<String> keys = mNativeCrashCallBackForType.keySet();
        // Example: a listener under key "libfoo.so" fires for a log containing "libfoo.so"; a log
        // naming two keys fires both groups, and then every general native listener runs.
        if (!keys.isEmpty()) {
            for (String key : keys) {
                if (!k.a(key) && log.contains(key)) {
                    List<ICrashCallBack> callBacks = mNativeCrashCallBackForType.get(key);
                    for (ICrashCallBack callBack : callBacks) {
                        callBack.callback(log);
                    }
                }
            }
        }
        // Copying under the lock lets listeners run without holding it; a registration made during
        // dispatch does not disturb this loop and takes effect from the next crash.
        LinkedList<ICrashCallBack> callBacks = new LinkedList<>();
        synchronized (mNativeCrashCallback) {
            callBacks.addAll(mNativeCrashCallback);
        }
        for (ICrashCallBack callBack : callBacks) {
            callBack.callback(log);
        }
    }

    private void handleCrashCallBack(LinkedList<ICrashCallBack> callbacks, String log) {
        try {
            LinkedList<ICrashCallBack> callBacks = new LinkedList<>();
            synchronized (callbacks) {
                callBacks.addAll(callbacks);
            }
            // A Throwable from one listener ends delivery to the rest of the copy and is swallowed
            // by the catch below.
            for (ICrashCallBack callBack : callBacks) {
                if (callBack != null) {
                    callBack.callback(log);
                }
            }
        } catch (Throwable ignored) {

        }
    }

    public interface ICrashCallBack {
        void callback(String log);
    }
}
