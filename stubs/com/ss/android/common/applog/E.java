// Stand-in for the AppLog SDK's URL config (not served by any registry): keeps the device register URLs; sends no log.
package com.ss.android.common.applog;

public class E {
    final String[] deviceRegisterUrls;

    public E(String appLogUrl, String appLogFallbackUrl, String[] deviceRegisterUrls, String alertCheckUrl,
             String logSettingsUrl, String httpAppLogUrl, String httpLogSettingsUrl) {
        this.deviceRegisterUrls = deviceRegisterUrls;
    }
}
