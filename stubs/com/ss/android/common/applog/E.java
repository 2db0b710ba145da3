// Stand-in for the AppLog SDK's URL config (not served by any registry): holds the URLs it is given.
package com.ss.android.common.applog;

public class E {
    public final String appLogUrl;
    public final String[] deviceRegisterUrls;

    public E(String appLogUrl, String appLogFallbackUrl, String[] deviceRegisterUrls, String alertCheckUrl,
             String logSettingsUrl, String httpAppLogUrl, String httpLogSettingsUrl) {
        this.appLogUrl = appLogUrl;
        this.deviceRegisterUrls = deviceRegisterUrls;
    }
}
