// Stand-in for the crash reporter SDK's crash kinds (not served by any registry).
package com.bytedance.crash;

public enum CrashType {
    NATIVE, JAVA, LAUNCH, ANR, ALL
}
