/*
 * Sets up Fresco with a disk cache in the app's files directory and a FrescoTTNetFetcher for
 * network loads. After init, memory caches are cleared on every trim or low-memory signal, and
 * each image load result from the fetcher is reported through b_2.b().a with a status code,
 * message, task id and extra JSON. The static clear methods need init to have run first.
 */
package com.gallarix.framework.fresco;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.bytedance.article.common.a.b_2;
import com.bytedance.ttnet.b.b;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

import org.json.JSONObject;

public class FrescoHelper {

    public static void init(Context context) {

        // The cache cap shrinks in three steps as free disk space falls: 80M, then 40M, then 20M.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(context.getFilesDir())
                .setMaxCacheSize(83886080L) //80M
                .setMaxCacheSizeOnLowDiskSpace(40 * 1024 * 1024) //40M
                .setMaxCacheSizeOnVeryLowDiskSpace(20 * 1024 * 1024) //20M
                .build();

        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setNetworkFetcher(new FrescoTTNetFetcher())
                .setMainDiskCacheConfig(diskCacheConfig)
                .build();

        // The clear methods below go through ImagePipelineFactory.getInstance(), which needs this
        // initialization to have happened first.
        Fresco.initialize(context, config);

        // Every trim request clears all memory caches, whatever the trim level is.
        context.getApplicationContext().registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                clearMemoryCaches();
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                clearMemoryCaches();
            }
        });

        FrescoTTNetFetcher.setImageCallBack(new FrescoTTNetFetcher.ImageCallBack() {
            @Override
            public void onImageErrorCallBack(long taskId, long beginTime, String url, b connBuilder, Throwable e, JSONObject extra) {
                String[] error = new String[1];
                // statusCode comes from the throwable; if error[0] is still empty afterwards,
                // connBuilder.a becomes the message when a connBuilder exists.
                int statusCode = com.ss.android.common.util.b.a(e, error);
                if (TextUtils.isEmpty(error[0])) {
                    if (null != connBuilder) {
                        error[0] = connBuilder.a;
                    }
                }
                // A null extra is replaced so packageRequestParameters and the report always
                // receive an object.
                if (extra == null) {
                    extra = new JSONObject();
                }
                TTNetHelper.packageRequestParameters(connBuilder, extra);
                b_2.b().a(url, statusCode, error[0], taskId, extra);
            }

            @Override
            public void onImageOkCallBack(long taskId, long beginTime, String url, b connBuilder, Throwable e, JSONObject extra) {
                // error is freshly created, so this check always passes: the message is
                // connBuilder.a when connBuilder is present, otherwise null.
                String[] error = new String[1];
                if (TextUtils.isEmpty(error[0])) {
                    if (null != connBuilder) {
                        error[0] = connBuilder.a;
                    }
                }
                if (extra == null) {
                    extra = new JSONObject();
                }
                TTNetHelper.packageRequestParameters(connBuilder, extra);
                // Successes are reported with a fixed status of 200, and e goes unused.
                b_2.b().a(url, 200, error[0], taskId, extra);
            }
        });
    }

    public static void clearMemoryCaches() {
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
    }

    public static void clearDiskCaches() {
        ImagePipelineFactory.getInstance().getImagePipeline().clearDiskCaches();
    }

    public static void clearCaches() {
        ImagePipelineFactory.getInstance().getImagePipeline().clearCaches();
    }

}
