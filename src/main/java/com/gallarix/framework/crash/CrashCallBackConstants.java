/*
 * Holds shared native library file names and the crash kinds that listeners pick when registering
 * with CrashCallbackManager.
 */
package com.gallarix.framework.crash;

public class CrashCallBackConstants {
    public static final String LIB_PUSHMANAGER_SO = "libPushManager.so";
    public static final String LIB_CRONET_SO = "libsscronet.so";
    public static final String LIB_TTMPLAYER_SO = "libttmplayer.so";
    public static final String LIB_IJKFFMPEG = "libijkffmpeg.so";
    public static final String LIB_IJKPLAYER_SO = "libijkplayer.so";

    /**
     * Each kind carries a distinct number, and CrashCallbackManager matches kinds by comparing
     * these numbers.
     */
    public enum CrashType {
        JAVA_CRASH(1),
        ANR(2),
        NATIVE_CRASH(3),
        LAUNCH_CRASH(4);

        final int priority;
        CrashType(int priority){
            this.priority = priority;
        }
        public int getValue() {
            return this.priority;
        }
    }
}
