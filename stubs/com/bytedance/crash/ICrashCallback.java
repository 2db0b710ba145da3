// Stand-in for the crash reporter SDK's crash callback (not served by any registry).
package com.bytedance.crash;

public interface ICrashCallback {
    void onCrash(CrashType type, String log, Thread thread);
}
