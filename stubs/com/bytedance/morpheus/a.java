// Stand-in for the Morpheus plug-in download SDK's host (not served by any registry): what the app gives the SDK.
package com.bytedance.morpheus;

import android.app.Application;

public interface a {
    Application a();

    String a(int method, String url, byte[] content, String contentType) throws Exception;

    String b();
}
