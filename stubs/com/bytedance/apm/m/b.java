// Stand-in for the APM SDK's launch-time tracer (not served by any registry): measures nothing, reports nothing.
package com.bytedance.apm.m;

public class b {

    /** Starts timing a launch. */
    public static void b() {
    }

    /** Ends the launch timing of the given launch type and page, dropped past maxTimeMs. */
    public static void a(int launchType, String pageName, long maxTimeMs) {
    }
}
