/*
 * Works out once per process whether this run is new, an upgrade, a downgrade or unchanged. It
 * does this separately for the manifest, ss and update version names read from AppConfig. Each
 * previous value comes from default SharedPreferences, and the current value is then stored as the
 * baseline for the next run. AppConfig.init must have run first, or the names compared are its
 * defaults.
 */
package com.gallarix.base.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ss.android.agilelogger.ALog;

public class AppUpgradeHelper {

    public enum UpgradeEnum {
        NONE,
        NEW,
        UPGRADE,
        DOWNGRADE
    }

    private static class InstanceHolder {
        private static AppUpgradeHelper INSTANCE = new AppUpgradeHelper();
    }

    private boolean enabled;
    private boolean initialized = false;
    private String oldManifestVersion;
    private String oldSsVersion;
    private String oldUpdateVersion;
    private UpgradeEnum manifestUpgrade = UpgradeEnum.NONE;
    private UpgradeEnum ssUpgrade = UpgradeEnum.NONE;
    private UpgradeEnum updateUpgrade = UpgradeEnum.NONE;
    private Context context;

    public static AppUpgradeHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The context and flag are saved even when disabled. The check runs at most once, on the first
     * call with enabled set to true, even after earlier disabled calls.
     */
    public void init(Context context, boolean enabled) {
        this.context = context;
        this.enabled = enabled;

        if (!this.enabled) {
            return;
        }

        if (!initialized) {
            initialized = true;
            checkUpgrade();
        }
    }

    private void checkUpgrade() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String newManifestVersion = AppConfig.getInstance().getAppVersionName();
        String newSsVersion = AppConfig.getInstance().a();
        String newUpdateVersion = AppConfig.getInstance().getUpdateVersionName();

        if (prefs != null) {
            // Each old value is read before the new one is written, so the comparison is against
            // the previous run. apply() updates the in-memory preferences at once and writes to
            // disk later.
            if (prefs.contains("old_manifest_version")) {
                oldManifestVersion = prefs.getString("old_manifest_version", null);
            }
            // An empty current name is not stored, so the older baseline survives for the next
            // run.
            if (!TextUtils.isEmpty(newManifestVersion)) {
                prefs.edit().putString("old_manifest_version", newManifestVersion).apply();
            }

            if (prefs.contains("old_ss_version")) {
                oldSsVersion = prefs.getString("old_ss_version", null);
            }
            if (!TextUtils.isEmpty(newSsVersion)) {
                prefs.edit().putString("old_ss_version", newSsVersion).apply();
            }

            if (prefs.contains("old_update_version")) {
                oldUpdateVersion = prefs.getString("old_update_version", null);
            }
            if (!TextUtils.isEmpty(newUpdateVersion)) {
                prefs.edit().putString("old_update_version", newUpdateVersion).apply();
            }
        }

        manifestUpgrade = getUpgradeState(newManifestVersion, oldManifestVersion);
        ssUpgrade = getUpgradeState(newSsVersion, oldSsVersion);
        updateUpgrade = getUpgradeState(newUpdateVersion, oldUpdateVersion);

        ALog.c("AppUpgradeHelper",
                "mManifestVersionUpgrade = " + manifestUpgrade
                        + " [ newManifestVersion = " + newManifestVersion
                        + ", mOldManifestVersion = " + oldManifestVersion
                        + " ]"
                        + " \nmSSVersionUpgrade = " + ssUpgrade
                        + " [ newSSVersion = " + newSsVersion
                        + ", mOldSSVersion = " + oldSsVersion
                        + " ]"
                        + " \nmUpgradeVersionUpdate = " + updateUpgrade
                        + " [ newUpdateVersion = " + newUpdateVersion
                        + ", mOldUpdateVersion = " + oldUpdateVersion
                        + " ]"
        );
    }

    private UpgradeEnum getUpgradeState(String newVersionName, String oldVersionName) {
        // With no stored value, this counts as the first run with this check and is reported as
        // NEW, even when the new name is empty.
        if (TextUtils.isEmpty(oldVersionName)) {
            return UpgradeEnum.NEW;
        }

        if (TextUtils.isEmpty(newVersionName)) {
            return UpgradeEnum.NONE;
        }
        try {
            return compareVersionParts(newVersionName, oldVersionName, 4);
        } catch (Throwable ignored) {
            return UpgradeEnum.NONE;
        }
    }

    /**
     * Compares up to max dot-separated parts as numbers. So "1.02" equals "1.2", and "1.10.0"
     * beats "1.9.3" at the second part because 10 > 9.
     */
    private UpgradeEnum compareVersionParts(String newVersion, String oldVersion, int max) {
        String[] newVersions = newVersion.split("\\.");
        String[] oldVersions = oldVersion.split("\\.");
        int len = Math.min(newVersions.length, oldVersions.length);
        len = Math.min(len, max);
        for (int i = 0; i < len; i++) {
            long newVersionPart = Long.parseLong(newVersions[i]);
            long oldVersionPart = Long.parseLong(oldVersions[i]);
            if (newVersionPart > oldVersionPart) {
                return UpgradeEnum.UPGRADE;
            } else if (newVersionPart < oldVersionPart) {
                return UpgradeEnum.DOWNGRADE;
            }
        }
        if (len < max) {
            if (newVersions.length > oldVersions.length) {
                return UpgradeEnum.UPGRADE;
            } else if (newVersions.length < oldVersions.length) {
                return UpgradeEnum.DOWNGRADE;
            } else if (newVersions.length == oldVersions.length) {
                return UpgradeEnum.NONE;
            }
        }
        return UpgradeEnum.NONE;
    }
}
