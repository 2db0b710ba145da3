/*
 * Builds the endpoint URLs by putting a prefix before each path. The three constants are computed
 * once, when the class is first loaded, so a prefix set after that does not change them.
 */
package com.bytedance.flutter.plugin.videoplayer;

class ApiPaths {
    public static final String playPath = withHost("/video/play/");//播放接口
    public static final String openApiPath = withHost("/video/openapi/v1/");//openApi接口
    public static final String playTokenPath = withHost("/vapp/api/playtoken/v1/");//物理地址播放token接口

    public static String withHost(String path) {
        // The prefix is the plugin's media cache dir whenever it is non-null and non-empty;
        // otherwise the fixed host is used.
        if(VideoPlayerPlugin.getMediaCacheDir() != null && !VideoPlayerPlugin.getMediaCacheDir().isEmpty()) {
            return VideoPlayerPlugin.getMediaCacheDir() + path;
        }
        return "http://api.videohost.example" + path;
    }
}
