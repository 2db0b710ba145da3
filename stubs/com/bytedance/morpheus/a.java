// Stand-in for the Morpheus plug-in installer's host interface (not served by any registry): application, POST, release build.
package com.bytedance.morpheus;

import android.app.Application;

public interface a {
    Application a();

    String a(int method, String url, byte[] content, String contentType) throws Exception;

    String b();
}
