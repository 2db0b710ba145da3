/*
 * Runnable that triggers a settings fetch; its constructor passes a callback to the SDK
 * SettingsManager, and the first run passes true while later runs pass false.
 */
package com.gallarix.base.settings;

import com.bytedance.news.common.settings.f;
import com.ss.android.agilelogger.ALog;

public class AppSettingFetchingWorker implements Runnable {
    private static final String TAG = "AppSettingFetchingWorker";
    private f listener = result -> {
        // Null results or payloads are dropped before the app's listeners see or save anything.
        if (result == null || result.a() == null) {
            return;
        }

        SettingsManager.getInstance().applyFetchedSettings(result.a());
        SettingsManager.getInstance().notifyListenersUpdated();
    };
    private boolean immediately = true;

    public AppSettingFetchingWorker() {
        com.bytedance.news.common.settings.SettingsManager.a(listener, false);
    }

    @Override
    public void run() {
        ALog.c(TAG, "AppSettingFetchingWorker start fetching");
        com.bytedance.news.common.settings.SettingsManager.a(immediately);
        immediately = false;
    }
}
