package com.bytedance.flutter.plugin.videoplayer;

import android.net.Uri;

import java.util.Map;

/**
 * Gives the play-info URL of a video id: the play API path with the id; the headers go with the request as they are.
 */
public class UrlSigner {
    public static String sign(String videoId, Map<String, String> headers) {
        return ApiPaths.playPath + Uri.encode(videoId);
    }
}
