// Stand-in for the ALog SDK's entry formats (not served by any registry).
package com.ss.android.agilelogger.utils;

public class FormatUtils {
    public enum TYPE { MSG, STACKTRACE_STR }
}
