// Stand-in for the push SDK's host setting (private SDK, not served by any registry): the host the push client talks to.
package com.ss.android.pushmanager;

public class PushHostConfig {
    private static String sHost;

    public static void setHost(String host) { sHost = host; }

    public static String getHost() { return sHost; }
}
