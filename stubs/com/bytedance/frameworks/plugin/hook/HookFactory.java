// Stand-in for the Mira plug-in framework's hook installer (not served by any registry): installs nothing.
package com.bytedance.frameworks.plugin.hook;

public class HookFactory {
    private static final HookFactory sInstance = new HookFactory();

    public static HookFactory getInstance() { return sInstance; }

    public void installHook() { }
}
