// Stand-in for the push SDK's app description (private SDK, not served by any registry): holds what it is given.
package com.bytedance.push;

public class AppInfo {
    private int flavor;
    private String appName;
    private String versionName;
    private int updateVersionCode;
    private int versionCode;
    private String appId;

    public void setFlavor(int flavor) { this.flavor = flavor; }

    public void setAppName(String appName) { this.appName = appName; }

    public void setVersionName(String versionName) { this.versionName = versionName; }

    public void setUpdateVersionCode(int updateVersionCode) { this.updateVersionCode = updateVersionCode; }

    public void setVersionCode(int versionCode) { this.versionCode = versionCode; }

    public void setAppId(String appId) { this.appId = appId; }
}
