// Stand-in for the Morpheus plug-in download SDK's install result (not served by any registry): package name and status.
package com.bytedance.morpheus.core;

public interface a {
    String a();

    int b();
}
