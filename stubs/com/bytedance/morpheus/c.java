// Stand-in for the Morpheus plug-in installer (not served by any registry): keeps the host and the install callback, installs nothing.
package com.bytedance.morpheus;

public class c {
    private static a sHost;
    private static com.bytedance.morpheus.core.b sCallback;

    public static void a(a host) { sHost = host; }

    public static void a(com.bytedance.morpheus.core.b callback) { sCallback = callback; }
}
