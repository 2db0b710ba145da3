// Stand-in for the Morpheus plug-in installer's install callback (not served by any registry).
package com.bytedance.morpheus.core;

public interface b {
    void a(a state);
}
