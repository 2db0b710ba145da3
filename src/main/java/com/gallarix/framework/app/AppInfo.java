/*
 * A process-wide singleton that answers app identity and version questions for several SDK
 * interfaces. initAppInfo must run first with a Context: it reads the device ID, the package info,
 * two version name and code pairs from manifest meta-data (falling back to the package's
 * versionName and versionCode), and the channel from AppConfigManager. Most getters just return
 * these fields, so before init they give -1, empty strings, null or "local", and the getters that
 * use mContext throw. A/B values are fixed constants, and getReleaseBuild loads lazily.
 */
package com.gallarix.framework.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.MonitorInfoProvider;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.android.ManifestData;
import com.bytedance.services.app.common.context.api.AppCommonContext;
import com.gallarix.framework.R;
import com.ss.android.common.AppConfigManager;
import com.ss.android.common.AppContext;
import com.ss.android.common.AppInfoProvider;

public class AppInfo implements MonitorInfoProvider, AppContext, AppCommonContext, AppInfoProvider {

	public static final int APP_ID = 1638;
	public static final int PRODUCT_ID = 77;
	public static final String APP_NAME = "openvideo";
	public static final String SDK_APP_ID = "1638";
	/**
	 * This is null until initAppInfo runs; getContext returns that null, and getPackageName and
	 * getStringAppName throw NullPointerException.
	 */
	private Context mContext;

    private static final String FEEDBACK_APPKEY = "open_language_android";
	
	private String mChannel = "local";
	
	/**
	 * Set only at the end of initAppInfo as a copy of mChannel; nothing here changes it
	 * afterwards.
	 */
	private String mTweakedChannel = null;

	private String ssVersionName;
	
	private int mManifestVersionCode = -1;
	
	private String mManifestVersion = "";

	private int ssVersionCode = -1;
	private int mUpdateVersionCode = -1;
	private String mUpdateVersionName = "";
	
	/**
	 * After initDeviceId this is never null: an empty string stands for "no ID available".
	 */
	private static String mUUId;

	private String mReleaseBuild;

	public static AppInfo getInstance() {
		return AppInfoCreator.sInstance;
	}

	public void initAppInfo(Context context) {
        mContext = context;

		// initDeviceId reads mContext, so it must come after the assignment above.
		initDeviceId();

		PackageInfo pi = null;
		try {
			// If this lookup fails, pi stays null, and every fallback below checks for that.
			pi = this.mContext.getPackageManager().getPackageInfo( this.mContext.getPackageName(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

        try {
            ssVersionName = ManifestData.getString(mContext, "SS_VERSION_NAME");
        } catch (Exception e) {
        }
        // Order: meta-data value first, then the package versionName, then "1" if that is null. If
        // pi is null, the meta-data result is kept even when empty.
        if (StringUtils.isEmpty(ssVersionName)) {
            if (pi != null) {
                ssVersionName = pi.versionName;
                if (ssVersionName == null) {
                    ssVersionName = "1";
                }
            }
        }

		try {
			ssVersionCode = ManifestData.getInt(mContext, "SS_VERSION_CODE");
		} catch (Exception e) {
		}
		// Both -1 and 0 count as missing. Example: no SS_VERSION_CODE meta-data and versionCode
		// 350 gives 350; with no package info it gives 1.
		if (ssVersionCode == -1 || ssVersionCode == 0) {
            if (pi != null) {
                ssVersionCode = pi.versionCode;
            } else {
                ssVersionCode = 1;
            }
		}
		

        try {
            mUpdateVersionName = ManifestData.getString(mContext, "UPDATE_VERSION_NAME");
        } catch (Exception e) {
        }
        // Same fallback chain as ssVersionName, applied to the update version name.
        if (StringUtils.isEmpty(mUpdateVersionName)) {
            if (pi != null) {
                mUpdateVersionName = pi.versionName;
                if (mUpdateVersionName == null) {
                    mUpdateVersionName = "1";
                }
            }
        }

		try {
			mUpdateVersionCode = ManifestData.getInt(mContext, "UPDATE_VERSION_CODE");
		} catch (Exception e) {
		}
		// Same rule as ssVersionCode: -1 or 0 falls back to versionCode, or to 1 without package
		// info.
		if (mUpdateVersionCode == -1 || mUpdateVersionCode == 0){
            if (pi != null) {
                mUpdateVersionCode = pi.versionCode;
            } else {
                mUpdateVersionCode = 1;
            }
		}
		// Manifest values come only from the package info; if the lookup failed they stay -1 and
		// "".
		if (pi != null) {
			mManifestVersionCode = pi.versionCode;
			mManifestVersion = pi.versionName;
		}
		String channel = AppConfigManager.getInstance(mContext).getChannel();
		// A null or empty channel keeps the default "local".
		if(channel!= null && channel.length() > 0){
			mChannel = channel;
		}
		mTweakedChannel = mChannel;
	}

	public boolean isDebugChannel() {
		// The comparison ignores case, and the default channel "local" does not count as debug.
		return "local_test".equalsIgnoreCase(mChannel);
	}
	
	private void initDeviceId() {
		try {
			TelephonyManager telephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, for example a missing permission, is swallowed, and the ID then
			// becomes "".
			mUUId = telephonyManager.getDeviceId();
		} catch (Exception e) {
		}
		if (mUUId == null) {
			mUUId = "";
		}
	}

    public String getReleaseBuild() {
	    // Loaded on first use and tried again on each call while still empty; a failed load
	    // returns whatever is stored, possibly null.
	    if(TextUtils.isEmpty(mReleaseBuild)){
            try {
                mReleaseBuild = AppConfigManager.getInstance(LauncherApplication.getInstance()).getReleaseBuild();
            } catch (Exception e) {
            }
        }
        return mReleaseBuild;
    }

	@Override
	public String getMonitorVersion() {
		// The monitor getters return the same fields as the plain ones: ssVersionName also backs
		// getVersion and getVersionName.
		return ssVersionName;
	}

	@Override
	public int getMonitorVersionCode() {
		return ssVersionCode;
	}

	@Override
	public int getMonitorUpdateVersionCode() {
		return mUpdateVersionCode;
	}

	@Override
	public int getMonitorManifestVersionCode() {
		return mManifestVersionCode;
	}

	@Override
    public Context getContext(){
		return mContext;
	}
	
	@Override
    public String getVersion() {
		return ssVersionName;
	}

	public String getStringAppName() {
		return mContext.getString(R.string.feed_app_name);
	}
	
	@Override
    public String getChannel() {
		return mChannel;
	}
	
	@Override
    public String getTweakedChannel() {
		return mTweakedChannel;
	}

	@Override
    public int getVersionCode() {
		return ssVersionCode;
	}

	@Override
	public String getDeviceId() {
		return mUUId;
	}
	
	@Override
    public int getUpdateVersionCode() {
		return mUpdateVersionCode;
	}
	
	public String getUpdateVersion() {
		return mUpdateVersionName;
	}
	
	@Override
    public int getManifestVersionCode() {
		return mManifestVersionCode;
	}

	public String getManifestVersion() {
		return mManifestVersion;
	}

	@Override
	public String getAbClient() {
		// A/B testing values are fixed: null strings and a 0 flag.
		return null;
	}

	@Override
	public String getAbFeature() {
		return null;
	}

	@Override
	public long getAbFlag() {
		return 0;
	}

	@Override
	public String getAbGroup() {
		return null;
	}

	@Override
	public String getAbVersion() {
		return null;
	}

	@Override
	public int getAid() {
		return AppInfo.APP_ID;
	}

	@Override
	public String getAppName() {
		return APP_NAME;
	}

	@Override
	public String getAppId() {
		return SDK_APP_ID;
	}

	@Override
	public String getVersionName() {
		return ssVersionName;
	}

	@Override
	public String getPackageName() {
		return mContext.getPackageName();
	}

	/**
	 * No region, platform, flavor, install time, session, user agent or push token is kept: the
	 * string getters return null and the numbers 0.
	 */
	@Override
	public String getRegion() {
		return null;
	}

	@Override
	public int getPlatformId() {
		return 0;
	}

	@Override
	public int getFlavor() {
		return 0;
	}

	@Override
	public long getInstallTime() {
		return 0;
	}

	@Override
	public String getSessionId() {
		return null;
	}

	@Override
	public String getUserAgent() {
		return null;
	}

	@Override
	public String getPushToken() {
		return null;
	}

    public String getFeedbackAppKey() {
	    return FEEDBACK_APPKEY;
    }

    private static class AppInfoCreator {
		/**
		 * Holder idiom: the instance is created when getInstance first touches this class, and JVM
		 * class initialization makes that happen once.
		 */
		private static AppInfo sInstance = new AppInfo();
	}
}
