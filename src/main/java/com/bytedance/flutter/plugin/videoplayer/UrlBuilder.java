package com.bytedance.flutter.plugin.videoplayer;

import java.util.List;

/**
 * Maps request params plus a cache id to one playable video URL.
 */
public interface UrlBuilder {

    /**
     * 生成视频Url
     * @param params    网络请求额外参数，通常为视频id
     * @param grootId   视频缓存参数
     * */
    String buildUrl(List<String> params, String grootId);

}
