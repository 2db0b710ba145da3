// Stand-in for the AppLog SDK's URL config (not served by any registry): takes the URLs, sends nothing to them.
package com.ss.android.common.applog;

public class E {
    public E(String appLogUrl, String appLogFallbackUrl, String[] deviceRegisterUrls, String alertCheckUrl,
             String logSettingsUrl, String httpAppLogUrl, String httpLogSettingsUrl) {
    }
}
