/*
 * Defines the crash kinds callers pass when registering crash callbacks; each constant holds a
 * fixed integer that getValue returns for comparison.
 */
package com.gallarix.base.crash;

public class CrashCallBackConstants {
    public enum CrashType{
        JAVA_CRASH(1), ANR(2), NATIVE_CRASH(3), LAUNCH_CRASH(4);

        final int priority;

        CrashType(int type) {
            this.priority = type;
        }

        public int getValue() {
            return priority;
        }
    }
}
