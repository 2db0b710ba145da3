/*
 * Collects app identity for the libraries behind a_2 and c_2. init(context) fills version names
 * and codes from metadata keys, falling back to the package's manifest info, then reads the
 * channel and loads the device id. The single-letter overrides return those fields or fixed
 * values, so init must run before they are read. Until then the codes are -1, the channel is
 * "local" and the context is null. The release build value is read lazily from ConfigReader.
 */
package com.gallarix.base.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.article.common.a.a_2;
import com.bytedance.common.utility.k;
import com.gallarix.base.util.ConfigReader;
import com.gallarix.feed.MainApplication;
import com.ss.android.common.c_2;
import com.ss.android.common.d_2;

public class AppConfig implements a_2, c_2 {

    //全局唯一
    private static String deviceId;

    private Context context;

    /**
     * This default is kept unless the channel source at the end of init returns a non-empty value.
     */
    private String channel = "local";
    private String channelName = null;

    private int appVersionCode = -1;
    private String appVersionName = "";

    private String ssVersionName;
    private int ssVersionCode = -1;

    private int updateVersionCode = -1;
    private String updateVersionName = "";

    /**
     * Filled on demand by getReleaseBuild, not by init.
     */
    private String releaseBuild;

    private static class InstanceHolder {
        private static AppConfig INSTANCE = new AppConfig();
    }


    public static AppConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }


    public void init(Context context) {
        this.context = context;
        loadDeviceId();

        // Stays null when the package lookup fails. The name fallbacks below are then skipped, and
        // the code fallbacks use 1.
        PackageInfo manifestInfo = null;
        try {
            manifestInfo = this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // Exceptions are ignored and leave the field as it was.
            ssVersionName = com.bytedance.common.utility.a.a.a(context, "SS_VERSION_NAME");
        } catch (Exception e) {
        }

        if (k.a(ssVersionName) && manifestInfo != null) {
            ssVersionName = manifestInfo.versionName;
            if (ssVersionName == null) {
                ssVersionName = "1";
            }
        }

        try {
            ssVersionCode = com.bytedance.common.utility.a.a.b(context, "SS_VERSION_CODE");
        } catch (Exception e) {
        }

        // Both -1 and 0 count as unset. If the metadata read fails or yields 0, a manifest
        // versionCode such as 120 is used instead, or 1 when there is no manifest info.
        if (ssVersionCode == -1 || ssVersionCode == 0) {
            ssVersionCode = manifestInfo != null ? manifestInfo.versionCode : 1;
        }

        try {
            updateVersionName = com.bytedance.common.utility.a.a.a(context, "UPDATE_VERSION_NAME");
        } catch (Exception e) {
        }

        if (k.a(updateVersionName) && manifestInfo != null) {
            updateVersionName = manifestInfo.versionName;
            if (updateVersionName == null) {
                updateVersionName = "1";
            }
        }

        try {
            updateVersionCode = com.bytedance.common.utility.a.a.b(context, "UPDATE_VERSION_CODE");
        } catch (Exception e) {
        }

        if (updateVersionCode == -1 || updateVersionCode == 0) {
            updateVersionCode = manifestInfo != null ? manifestInfo.versionCode : 1;
        }

        // The plain app version fields come only from the manifest and stay -1 and "" if it could
        // not be read.
        if (manifestInfo != null) {
            appVersionCode = manifestInfo.versionCode;
            appVersionName = manifestInfo.versionName;
        }

        String channelTemp = d_2.a(context).a();
        if (channelTemp != null && channelTemp.length() > 0) {
            channel = channelTemp;
        }
        // After init, channelName always matches channel.
        channelName = channel;
    }

    private void loadDeviceId() {
        try {
            // getDeviceId can throw, for instance when phone-state permission is missing. That or
            // any other exception leaves the value null, which becomes "" below, so n() returns a
            // non-null value after init.
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = telephonyManager.getDeviceId();
        } catch (Exception e) {
        }

        if (deviceId == null) {
            deviceId = "";
        }
    }

    public String getReleaseBuild() {
        // Only a non-empty value is cached; an empty or failed read is retried on each call.
        if (TextUtils.isEmpty(releaseBuild)) {
            try {
                releaseBuild = ConfigReader.getInstance(MainApplication.INSTANCE.getApplication()).getString("release_build", "");
            } catch (Exception e) {
            }
        }
        return releaseBuild;
    }

    /**
     * a() and i() both return ssVersionName. b() and m() return ssVersionCode, c() and o() return
     * updateVersionCode, and d() and q() return appVersionCode.
     */
    @Override
    public String a() {
        return ssVersionName;
    }

    @Override
    public int b() {
        return ssVersionCode;
    }

    @Override
    public int c() {
        return updateVersionCode;
    }

    @Override
    public int d() {
        return appVersionCode;
    }

    @Override
    public Context g() {
        return context;
    }

    @Override
    public String h() {
        return "openvideo";
    }

    @Override
    public String i() {
        return ssVersionName;
    }

    public String getProductName() {
        return "open_video_feed_android";
    }

    @Override
    public String k() {
        return channel;
    }

    @Override
    public String l() {
        return channelName;
    }

    @Override
    public int m() {
        return ssVersionCode;
    }

    @Override
    public String n() {
        return deviceId;
    }

    @Override
    public int o() {
        return updateVersionCode;
    }

    public String getUpdateVersionName() {
        return updateVersionName;
    }

    @Override
    public int q() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    @Override
    public int s() {
        return 1638;
    }

    /**
     * t, v, w and x return null and u returns 0, so callers must accept these empty values.
     */
    @Override
    public String t() {
        return null;
    }

    @Override
    public long u() {
        return 0;
    }

    @Override
    public String v() {
        return null;
    }

    @Override
    public String w() {
        return null;
    }

    @Override
    public String x() {
        return null;
    }

}
