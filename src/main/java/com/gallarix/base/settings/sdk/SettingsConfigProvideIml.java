/*
 * Builds the settings SDK configuration on request. The constructor creates the request and
 * AB-version services once and sets isMainProcess from k.a. Every getConfig call then puts these
 * same objects into a fresh config together with the context and both intervals. getLazyConfig
 * carries the update version code as a string.
 */
package com.gallarix.base.settings.sdk;

import com.bytedance.news.common.settings.SettingsConfigProvider;
import com.bytedance.news.common.settings.a.k;
import com.bytedance.news.common.settings.b_2;
import com.bytedance.news.common.settings.d;
import com.gallarix.framework.app.AppInfo;
import com.gallarix.base.app.AppHelper;

public class SettingsConfigProvideIml implements SettingsConfigProvider {

    /**
     * 60 × 60 × 1000 = 3,600,000 ms, one hour; the int product fits before widening to long.
     */
    private static final long DEFAULT_UPDATE_INTERVAL = 60 * 60 * 1000;
    /**
     * 2 × 60 × 1000 = 120,000 ms, two minutes.
     */
    private static final long DEFAULT_RETRY_INTERVAL = 2 * 60 * 1000;
    private boolean isMainProcess;
    private SettingsRequestService settingsRequestService;
    private AbVersionService settingsAbVersionService;
    private static final String TAG = "SettingsConfigProviderI";

    public SettingsConfigProvideIml() {
        settingsRequestService = new SettingsRequestService();
        settingsAbVersionService = new AbVersionService();
        isMainProcess = k.a(AppHelper.getApplication().getApplicationContext());
    }

    @Override
    public b_2 getConfig() {
        // The string call here and the no-argument call before the return bracket each build.
        com.ss.android.article.base.a.a.a("SettingsManagerInitializer.init();");
        b_2 config = new b_2.a()
                //context
                .a(AppHelper.getApplication().getApplicationContext())
                //request service
                .a(settingsRequestService)
                //main process flag
                .a(isMainProcess)
                //update interval
                .a(DEFAULT_UPDATE_INTERVAL)
                //retry interval
                .b(DEFAULT_RETRY_INTERVAL)
                //ab version service
                .a(settingsAbVersionService)
                .a();
        com.ss.android.article.base.a.a.a();
        return config;
    }

    @Override
    public d getLazyConfig() {
        com.ss.android.article.base.a.a.a("SettingsManagerInitializer.getLazyConfig();");

        // Read on every call, so the lazy config reflects the current AppInfo value.
        String manifest_version_code = String.valueOf(AppInfo.getInstance().getUpdateVersionCode());

        d lazyConfig = new d.a().a(manifest_version_code).a();
        com.ss.android.article.base.a.a.a();
        return lazyConfig;
    }
}
