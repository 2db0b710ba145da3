// Stand-in for the crash reporter SDK's entry (not served by any registry): keeps the provider and callbacks; with Java crashes on, an uncaught Java exception goes to the callbacks of its type (JAVA or ALL), then to the handler that was there before; reports nothing.
package com.bytedance.crash;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class f_2 {
    private static c_2 sParams;
    private static final Map<ICrashCallback, CrashType> sCallbacks = new ConcurrentHashMap<>();

    public static void a(Context context, c_2 params, boolean javaCrash, boolean nativeCrash, boolean anr) {
        sParams = params;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        if (javaCrash && !(previous instanceof JavaCrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new JavaCrashHandler(previous));
        }
    }

    public static void a(ICrashCallback callback, CrashType type) {
        sCallbacks.put(callback, type);
    }

    private static class JavaCrashHandler implements Thread.UncaughtExceptionHandler {
        private final Thread.UncaughtExceptionHandler mPrevious;

        JavaCrashHandler(Thread.UncaughtExceptionHandler previous) {
            mPrevious = previous;
        }

        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            StringWriter stack = new StringWriter();
            throwable.printStackTrace(new PrintWriter(stack));
            try {
                for (Map.Entry<ICrashCallback, CrashType> entry : sCallbacks.entrySet()) {
                    if (entry.getValue() == CrashType.JAVA || entry.getValue() == CrashType.ALL) {
                        entry.getKey().onCrash(CrashType.JAVA, stack.toString(), thread);
                    }
                }
            } finally {
                if (mPrevious != null) {
                    mPrevious.uncaughtException(thread, throwable);
                } else {
                    // what the JVM does when no handler is set
                    System.err.print("Exception in thread \"" + thread.getName() + "\" " + stack);
                }
            }
        }
    }
}
