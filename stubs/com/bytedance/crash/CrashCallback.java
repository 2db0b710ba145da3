// Stand-in for the crash reporter SDK's report callback (not served by any registry): whether a report went out.
package com.bytedance.crash;

public interface CrashCallback {
    void onReported(boolean isOK);
}
