// Stand-in for the Mira plug-in framework's proxy installer (not served by any registry): installs nothing.
package com.bytedance.frameworks.plugin.proxy;

public class ProxyFactory {
    private static final ProxyFactory sInstance = new ProxyFactory();

    public static ProxyFactory getInstance() { return sInstance; }

    public void installProxy() { }
}
