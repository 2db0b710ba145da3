/*
 * Returns, per video id, an f_2 whose a ignores the resolution and answers with UrlSigner.sign of
 * the captured id and headers.
 */
package com.bytedance.flutter.plugin.videoplayer;

import com.ss.ttvideoengine.f_2;

import java.util.Map;

public class DefaultDataSourceFactory implements DataSourceFactory {

    @Override
    public f_2 createDataSource(final String videoId) {
        return new f_2() {
            @Override
            public String a(Map<String, String> headers, int resolution) {
                return UrlSigner.sign(videoId, headers);
            }
        };
    }
}
