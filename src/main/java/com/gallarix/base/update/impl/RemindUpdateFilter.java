/*
 * UpdateFilter that limits how often a non-forced update is shown. The same version is suppressed
 * until the reminder interval has passed. Whenever an update is shown, the version and time are
 * saved in preferences.
 */
package com.gallarix.base.update.impl;

import android.content.Context;

import com.gallarix.base.settings.AppConfigManager;
import com.gallarix.base.update.model.UpdateInfo;
import com.gallarix.base.update.callback.UpdateFilter;
import com.gallarix.base.util.PreferenceHelper;

public class RemindUpdateFilter implements UpdateFilter {
    PreferenceHelper prefs;

    public RemindUpdateFilter(Context applicationContext) {
        prefs = PreferenceHelper.getInstance(applicationContext);
    }

    @Override
    public boolean shouldShowUpdate(UpdateInfo updateApp) throws RuntimeException {
        boolean shouldShowUpdate = !updateApp.getDownloadUrl().isEmpty();
        boolean forceUpdate = updateApp.forceUpdate > 0;

        if (!forceUpdate) {
            String prevVersion = prefs.getString("update_version", "");
            long lastRemindTime = prefs.getLong("update_remind_time");
            // Suppressed only when the interval hasn't passed and the version matches. For
            // example, version "2.1" shown a day ago is hidden, but "2.2" shows at once.
            boolean upToDate = !isRemindExpired(System.currentTimeMillis() - lastRemindTime)
                    && updateApp.version.equals(prevVersion);
            shouldShowUpdate &= !upToDate;
        }
        // Forced updates with a URL are recorded too, which restarts the interval.
        if (shouldShowUpdate) {
            prefs.putString("update_version", updateApp.version);
            prefs.putLong("update_remind_time", System.currentTimeMillis());
        }

        return shouldShowUpdate;
    }

    private boolean isRemindExpired(long timeInMills) {
        // The configured minutes are turned into milliseconds: the 4320 minutes (three days)
        // passed here give 259,200,000 ms.
        int updatePopInterval = AppConfigManager.INSTANCE.getUpgradePopInterval(3 * 24 * 60);
        return timeInMills > updatePopInterval * 60 * 1000;
    }
}
