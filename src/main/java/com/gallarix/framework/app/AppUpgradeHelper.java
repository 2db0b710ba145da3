/*
 * Works out whether this launch is a new install, an upgrade, a downgrade or the same version,
 * separately for the manifest, SS and update version names from AppInfo. init runs the check once,
 * in the main process only: it reads the previous names from default SharedPreferences, saves the
 * current ones, and compares each pair segment by segment. AppInfo must be initialized first, or
 * the current names are empty. Results are read through the three getters, which return NONE until
 * the check has run.
 */
package com.gallarix.framework.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.ss.android.agilelogger.AgileLogger;

public class AppUpgradeHelper  {

	private static final String TAG = "AppUpgradeHelper";

	private static final String OLD_MANIFEST_VERSION = "old_manifest_version";
	private static final String OLD_SS_VERSION = "old_ss_version";
	private static final String OLD_UPDATE_VERSION = "old_update_version";
	private boolean mHasInit = false;
	private Context mContext;
	private boolean mIsMainProcess;

	private String mOldManifestVersion;
	private String mOldSSVersion;
	private String mOldUpdateVersion;
	
	private UpgradeEnum mManifestVersionUpgrade = UpgradeEnum.NONE;
	private UpgradeEnum mSSVersionUpgrade = UpgradeEnum.NONE;
	private UpgradeEnum mUpdateVersionUpgrade = UpgradeEnum.NONE;

	public static AppUpgradeHelper getInstance() {
		return UpgradeHelperCreator.sInstance;
	}

	public void init(Context context, boolean isMainProcess) {
		mContext = context;
		mIsMainProcess = isMainProcess;
		// A non-main process returns before mHasInit is set, so its results stay NONE; the context
		// and process flag are still recorded.
		if (!mIsMainProcess) {
			return;
		}
		if (mHasInit) {
			return;
		}
		mHasInit = true;
		checkUpgrade();
	}
	
	private void checkUpgrade() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		String newManifestVersion  = AppInfo.getInstance().getManifestVersion();
		String newSSVersion  = AppInfo.getInstance().getMonitorVersion();
		String newUpdateVersion  = AppInfo.getInstance().getUpdateVersion();
		if (prefs != null) {
			// The old value is read before the new one is written; reversed, each version would be
			// compared with itself. A missing key leaves the old value null, which gives NEW.
			if (prefs.contains(OLD_MANIFEST_VERSION)) {
				mOldManifestVersion = prefs.getString(OLD_MANIFEST_VERSION, null);
			}
			if (!TextUtils.isEmpty(newManifestVersion)) {
				// Empty current names are not saved, so the earlier stored value survives for the
				// next launch.
				prefs.edit().putString(OLD_MANIFEST_VERSION, newManifestVersion).apply();
			}

			if (prefs.contains(OLD_SS_VERSION)) {
				mOldSSVersion = prefs.getString(OLD_SS_VERSION, null);
			}
			if (!TextUtils.isEmpty(newSSVersion)) {
				prefs.edit().putString(OLD_SS_VERSION, newSSVersion).apply();
			}

			if (prefs.contains(OLD_UPDATE_VERSION)) {
				mOldUpdateVersion = prefs.getString(OLD_UPDATE_VERSION, null);
			}
			if (!TextUtils.isEmpty(newUpdateVersion)) {
				prefs.edit().putString(OLD_UPDATE_VERSION, newUpdateVersion).apply();
			}
		}
		mManifestVersionUpgrade = compareVersion(newManifestVersion, mOldManifestVersion);
		mSSVersionUpgrade = compareVersion(newSSVersion, mOldSSVersion);
		mUpdateVersionUpgrade = compareVersion(newUpdateVersion, mOldUpdateVersion);
		AgileLogger.info(TAG, "mManifestVersionUpgrade = " + mManifestVersionUpgrade + " [ "
				+ "newManifestVersion = " + newManifestVersion
				+ ", mOldManifestVersion = " + mOldManifestVersion + " ] "
				+ "\nmSSVersionUpgrade = " + mSSVersionUpgrade + " [ "
				+ "newSSVersion = " + newSSVersion
				+ ", mOldSSVersion = " + mOldSSVersion + " ] "
				+ "\nmUpdateVersionUpgrade = " + mUpdateVersionUpgrade + " [ "
				+ "newUpdateVersion = " + newUpdateVersion
				+ ", mOldUpdateVersion = " + mOldUpdateVersion + " ]");
	}

	private UpgradeEnum compareVersion(String version1, String version2) {
		// No stored old version means NEW, even if the new one is empty. An empty new version, or
		// a segment that is not a number such as "1.2-beta", gives NONE.
		if (TextUtils.isEmpty(version2)) {
			return UpgradeEnum.NEW;
		}
		if (TextUtils.isEmpty(version1)) {
			return UpgradeEnum.NONE;
		}
		try {
			return doCompareVersion(version1, version2, 4);
		} catch (Throwable throwable) {
		}
		return UpgradeEnum.NONE;
	}
	

	private UpgradeEnum doCompareVersion(String version1, String version2, int maxPart) {
		String array1[] = version1.split("\\.");
		String array2[] = version2.split("\\.");
		// At most maxPart segments are compared. Example: "1.2.3" vs "1.2.10" gives 3 < 10, so
		// DOWNGRADE.
		int count = Math.min(Math.min(array1.length, array2.length), maxPart);
		long v1, v2;
		for (int i = 0; i < count; i++) {
			v1 = Long.parseLong(array1[i]);
			v2 = Long.parseLong(array2[i]);
			if (v1 > v2) {
				return UpgradeEnum.UPGRADE;
			} else if (v1 < v2) {
				return UpgradeEnum.DOWNGRADE;
			}
		}
		// Segment count breaks ties only when fewer than maxPart were compared. Example: "1.2" vs
		// "1.2.0" has count 2, and length 2 < 3 gives DOWNGRADE, while "1.2.3.4.5" vs "1.2.3.4.6"
		// stops at 4 segments and gives NONE.
		if (count < maxPart) {
			if (array1.length > array2.length) {
				return UpgradeEnum.UPGRADE;
			} else if (array1.length < array2.length) {
				return UpgradeEnum.DOWNGRADE;
			} else if (array1.length == array2.length) {
				return UpgradeEnum.NONE;
			}
		}
		return UpgradeEnum.NONE;
	}
	
	/**
	 * NEW means no previous version was stored; NONE also covers equal, empty or unparsable
	 * versions.
	 */
	public static enum UpgradeEnum {
		NONE,
		NEW,
		UPGRADE,
		DOWNGRADE,
	}
	
	private static class UpgradeHelperCreator {
		/**
		 * Holder idiom: the instance is created once, on the first getInstance call.
		 */
		private static AppUpgradeHelper sInstance = new AppUpgradeHelper();
	}
	
	public UpgradeEnum getManifestVersionUpgrade() {
		return mManifestVersionUpgrade;
	}
	
	public UpgradeEnum getSSVersionUpgrade() {
		return mSSVersionUpgrade;
	}
	
	public UpgradeEnum getUpdateVersionUpgrade() {
		return mUpdateVersionUpgrade;
	}
	public boolean isMainProcess() {
		return mIsMainProcess;
	}
}
