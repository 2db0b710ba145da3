// Stand-in for the network library's request base (not served by any registry): holds the two values its subclasses hand it.
package com.bytedance.frameworks.baselib.network.dispatcher;

public abstract class b {
    protected b(String name, Object priority) { }
}
