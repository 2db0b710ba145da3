// Stand-in for the video plug-in's URL signer (not served by any registry): there is no signing service here, so no play URL.
package com.bytedance.flutter.plugin.videoplayer;

import java.util.Map;

public class UrlSigner {
    public static String sign(String videoId, Map<String, String> headers) {
        return null;
    }
}
