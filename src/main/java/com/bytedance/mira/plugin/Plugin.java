/*
 * Holds one plugin's declared settings, read from a JSON config object or rebuilt from a Parcel,
 * plus its current lifecycle state and version. The int lifecycle constants are ordered so that
 * range checks like "at least installed" work. The disk methods work on "version-N" folders under
 * the package directory, which is worked out lazily into mPackageDir. They keep PluginRepository's
 * per-version installed flags, stored MD5 and host-compat ranges in step with those folders.
 * Deletion, asset release and reinstall steps run only in the main process.
 */
package com.bytedance.mira.plugin;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bytedance.mira.HostContext;
import com.bytedance.mira.helper.AbiChecker;
import com.bytedance.mira.helper.PluginPaths;
import com.bytedance.mira.helper.HostStateChecker;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.core.PluginRepository;
import com.bytedance.mira.util.FileUtils2;
import com.bytedance.mira.util.IoUtils;
import com.bytedance.mira.util.Md5Utils;
import com.bytedance.mira.util.RomUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Plugin implements Parcelable {
    private static final String TAG = "Plugin";
    public boolean mIsMiraInternalPluginSwitcher;
    public String mPackageName;
    public String mClassToVerify;
    /**
     * -1 means no version has been set yet; the directory getters treat any value of 0 or less as
     * "no version folder".
     */
    public int mVersionCode = -1;
    public int mPluginType;
    public boolean mShareRes = true;
    public boolean mStandalone;
    public boolean mMultiDex;
    public List<String> mExtraPackages = new ArrayList<>();
    public int mMinVersionCode;
    /**
     * Integer.MAX_VALUE as the default upper bound means no ceiling unless the config gives
     * maxVersionCode.
     */
    public int mMaxVersionCode = Integer.MAX_VALUE;
    public String mInternalPluginMD5;
    public int mInternalPluginVersion;
    /**
     * Volatile so that state checks on other threads see the latest assigned stage; the LIFE_*
     * values below rise in stage order from 1 to 8.
     */
    public volatile int mLifeCycle = LIFE_PENDING;
    public int mLoadSign = LOAD_SIGN_LAZY;
    public String mRouterModuleName;
    public String mRouterRegExp;
    public int mReinstallIfRomUpdate;
    public boolean mInternalAsSo;
    public boolean mLoadAsHostClass;
    public boolean mDisabledInDebug;
    public static final int TYPE_INTERNAL = 1;
    public static final int TYPE_EXTERNAL = 2;
    public static final int LOAD_SIGN_RIGHTNOW = 2;
    public static final int LOAD_SIGN_LAZY = 1;
    public static final int INSTALL_PRIORITY_LOW = 1;
    public static final int INSTALL_PRIORITY_NORMAL = 2;
    public static final int INSTALL_PRIORITY_HIGH = 3;
    /**
     * Stage order is PENDING=1, INSTALLING=2, INSTALL_FAILED=3, INSTALLED=4, RESOLVING=5,
     * RESOLVE_FAILED=6, RESOLVED=7, ACTIVE=8; the is* checks compare against these with < and >=.
     */
    public static final int LIFE_PENDING = 1;
    public static final int LIFE_INSTALLING = 1 << 1;
    public static final int LIFE_INSTALL_FAILED = 1 << 1 | 1;
    public static final int LIFE_INSTALLED = 1 << 2;
    public static final int LIFE_RESOLVING = 1 << 2 | 1;
    public static final int LIFE_RESOLVE_FAILED = 1 << 2 | 1 << 1;
    public static final int LIFE_RESOLVED = 1 << 2 | 1 << 1 | 1;
    public static final int LIFE_ACTIVE = 1 << 3;
    AtomicInteger installingCount = new AtomicInteger(0);
    AtomicInteger failedCount = new AtomicInteger(0);
    Object waitLock = new Object();
    Object installLock = new Object();
    private String mPackageDir;
    public static final Parcelable.Creator<Plugin> CREATOR = new Parcelable.Creator<Plugin>() {
        public Plugin createFromParcel(Parcel source) {
            return new Plugin(source);
        }

        public Plugin[] newArray(int size) {
            return new Plugin[size];
        }
    };


    /**
     * Must read fields in exactly the order writeToParcel writes them. mShareRes, mClassToVerify,
     * mMultiDex and mIsMiraInternalPluginSwitcher are not in the parcel, so they keep their field
     * defaults here.
     */
    protected Plugin(Parcel in) {
        mPackageName = in.readString();
        mVersionCode = in.readInt();
        mPluginType = in.readInt();
        mStandalone = in.readByte() != 0;
        mExtraPackages = in.createStringArrayList();
        mMinVersionCode = in.readInt();
        mMaxVersionCode = in.readInt();
        mInternalPluginMD5 = in.readString();
        mInternalPluginVersion = in.readInt();
        mLifeCycle = in.readInt();
        mRouterModuleName = in.readString();
        mRouterRegExp = in.readString();
        mLoadSign = in.readInt();
        mInternalAsSo = in.readByte() != 0;
        mReinstallIfRomUpdate = in.readInt();
        mLoadAsHostClass = in.readByte() != 0;
        mDisabledInDebug = in.readByte() != 0;
    }

    public Plugin() {
    }

    public Plugin(String packageName, int verCode) {
        this.mPackageName = packageName;
        this.mVersionCode = verCode;
    }

    /**
     * Missing keys fall back to the defaults given to optX. String keys become empty strings, and
     * extraPackages entries are added to the list created at field declaration.
     */
    public Plugin(JSONObject obj) throws JSONException {
        mPackageName = obj.optString("packageName");
        mPluginType = obj.optInt("pluginType");
        mShareRes = obj.optBoolean("shareRes", true);
        mStandalone = obj.optBoolean("standalone", false);
        mClassToVerify = obj.optString("classToVerify");
        mInternalPluginMD5 = obj.optString("internalPluginMD5");
        mInternalPluginVersion = obj.optInt("internalPluginVersion");
        // Config value 1 maps to LOAD_SIGN_RIGHTNOW (2). Every other value, including an absent
        // key read as 0, maps to LOAD_SIGN_LAZY (1).
        mLoadSign = obj.optInt("loadSign") == 1 ? LOAD_SIGN_RIGHTNOW : LOAD_SIGN_LAZY;
        mRouterModuleName = obj.optString("routerModuleName");
        mRouterRegExp = obj.optString("routerRegExp");
        mMinVersionCode = obj.optInt("minVersionCode", 0);
        mMaxVersionCode = obj.optInt("maxVersionCode", Integer.MAX_VALUE);
        mIsMiraInternalPluginSwitcher = obj.optBoolean("_isMiraInternalPluginSwitcher", false);
        mLoadAsHostClass = obj.optBoolean("loadAsHostClass", false);
        mDisabledInDebug = obj.optBoolean("disabledInDebug", false);
        mInternalAsSo = obj.optBoolean("internalAsSo", false);
        mReinstallIfRomUpdate = obj.optInt("reinstallIfRomUpdate", 0);

        JSONArray array = obj.optJSONArray("extraPackages");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                mExtraPackages.add(array.getString(i));
            }
        }
    }

    /**
     * Sets version and stage together with two plain writes, so a reader on another thread may see
     * one change before the other.
     */
    void updateVersionLifeCycle(int version, int lifeCycle) {
        this.mVersionCode = version;
        this.mLifeCycle = lifeCycle;
    }

    public boolean isInternalPlugin() {
        // An external-type plugin still counts as internal when mInternalAsSo is set.
        return mPluginType == TYPE_INTERNAL || mInternalAsSo;
    }

    public boolean isHostModule() {
        // An internal entry not flagged as a plugin switcher is treated as built into the host,
        // which isValid then rejects as a plugin.
        return !TextUtils.isEmpty(mPackageName) && mPluginType == TYPE_INTERNAL && !mIsMiraInternalPluginSwitcher;
    }

    /**
     * Rejects an empty package name and any type other than 1 or 2. An internal plugin must also
     * carry the switcher flag, a positive internalPluginVersion and a non-empty MD5.
     */
    boolean isValid() {
        if (TextUtils.isEmpty(mPackageName)) {
            MiraLogger.error("mira", TAG + " isValid missing mPackageName.");
            return false;
        }
        if (!(mPluginType == Plugin.TYPE_INTERNAL || mPluginType == Plugin.TYPE_EXTERNAL)) {
            MiraLogger.error("mira", TAG + " isValid[" + mPackageName + "] must be 1 or 2.");
            return false;
        }
        if (mPluginType == Plugin.TYPE_INTERNAL) {
            if (!mIsMiraInternalPluginSwitcher) {
                MiraLogger.error("mira", TAG + " isValid[" + mPackageName + "] not being built as plugin but as a host module.");
                return false;
            }
            if (mInternalPluginVersion <= 0) {
                MiraLogger.error("mira", TAG + " isValid[" + mPackageName + "] missing internalPluginVersion.");
                return false;
            }
            if (TextUtils.isEmpty(mInternalPluginMD5)) {
                MiraLogger.error("mira", TAG + " isValid[" + mPackageName + "] missing internalPluginMD5.");
                return false;
            }
        }
        return true;
    }

    public boolean isUninstalled() {
        // True for PENDING, INSTALLING and INSTALL_FAILED (values 1 to 3).
        return mLifeCycle < Plugin.LIFE_INSTALLED;
    }

    public boolean isInstalled() {
        return mLifeCycle >= Plugin.LIFE_INSTALLED;
    }

    public boolean isUnresolved() {
        // Installed but not resolved: exactly INSTALLED (4) or RESOLVE_FAILED (6). RESOLVING (5)
        // is excluded.
        return mLifeCycle == Plugin.LIFE_INSTALLED || mLifeCycle == Plugin.LIFE_RESOLVE_FAILED;
    }

    public boolean isResolvedExactly() {
        return mLifeCycle == Plugin.LIFE_RESOLVED;
    }

    public boolean isResolved() {
        // True for RESOLVED (7) and ACTIVE (8).
        return mLifeCycle >= Plugin.LIFE_RESOLVED;
    }

    public boolean isInstalling() {
        // True only for PENDING (1) and INSTALLING (2), since the bound is INSTALL_FAILED (3).
        return mLifeCycle < Plugin.LIFE_INSTALL_FAILED;
    }

    public boolean isActive() {
        return mLifeCycle == Plugin.LIFE_ACTIVE;
    }

    /**
     * Scans the package directory for "version-N" folders and returns the largest N that the
     * repository marks installed and whose source APK file exists, or -1. For example, with
     * version-3 and version-5 present and only 3 marked installed, it returns 3.
     */
    int getInstalledMaxVersion() {
        if (TextUtils.isEmpty(mPackageDir)) {
            mPackageDir = PluginPaths.getPackageDir(mPackageName);
        }
        File packageDir = new File(mPackageDir);
        File[] versionDirs = packageDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                // The regex guarantees that split("-")[1] is all digits. A digit run too large for
                // an int would still make parseInt throw.
                return file != null && file.getName().matches("^version-(\\d+)$");
            }
        });

        int maxVersion = -1;
        // listFiles returns null when the package directory is missing, which leaves the result at
        // -1.
        if (versionDirs != null && versionDirs.length > 0) {
            for (File versionDir : versionDirs) {
                int version = Integer.parseInt(versionDir.getName().split("-")[1]);
                if (version > maxVersion && PluginRepository.getInstance().isVersionInstalled(mPackageName, version)) {
                    String installedApkPath = PluginPaths.getSourceApkPath(mPackageName, version);
                    if (new File(installedApkPath).exists()) {
                        maxVersion = version;
                    }
                }
            }
        }

        MiraLogger.info("mira/init", TAG + " getInstalledMaxVersion, pkg=" + mPackageName + ", maxVer=" + maxVersion);
        return maxVersion;
    }

    /**
     * Applies a chain of checks, each only while still valid: the declared version range, the
     * internal version floor, the host-compat range, the host ABI change, and optionally the APK
     * ABI. versionCode of -1 skips the host-compat range check.
     */
    boolean checkVersionValid(int version, int versionCode, boolean isHostABIChanged, boolean checkABI) {
        boolean isValid = version >= 0 && version >= mMinVersionCode && version <= mMaxVersionCode;
        if (isValid && mPluginType == TYPE_INTERNAL) {
            // For an internal plugin with internalPluginVersion 10: an installed 9 fails, 10
            // passes only if the stored MD5 matches the bundled one ignoring case, and 11 passes
            // without an MD5 check.
            if (version < mInternalPluginVersion) {
                isValid = false;
                MiraLogger.warn("mira/init",
                        TAG + String.format(" checkVersionValid %s installed ver miss match, maxVer=%s , mInternalPluginVer=%s",
                                mPackageName, version, mInternalPluginVersion));
            } else if (version == mInternalPluginVersion) {
                String installedMd5 = PluginRepository.getInstance().getInstalledMd5(mPackageName);
                if (!mInternalPluginMD5.equalsIgnoreCase(installedMd5)) {
                    isValid = false;
                    MiraLogger.warn("mira/init",
                            TAG + String.format(" checkVersionValid %s installed md5 miss match, md5=%s , mInternalPluginMD5=%s",
                                    mPackageName, installedMd5, mInternalPluginMD5));
                }
            }
        }
        if (isValid && versionCode != -1) {
            int minCompatibleVersionCode = PluginRepository.getInstance().getHostCompatMinVer(mPackageName, version);
            int maxCompatibleVersionCode = PluginRepository.getInstance().getHostCompatMaxVer(mPackageName, version);
            // The host version code must lie within the min/max range recorded for this plugin
            // version, both ends inclusive.
            isValid = versionCode >= minCompatibleVersionCode && versionCode <= maxCompatibleVersionCode;
            if (!isValid) {
                MiraLogger.warn("mira/init",
                        TAG + String.format(" checkVersionValid plugin[%s, ver=%s] is not compatible with host[update_ver_code=%s], hostCompatibleVer=[%s,%s]",
                                mPackageName, mVersionCode, versionCode, minCompatibleVersionCode, maxCompatibleVersionCode));
            }
        }
        // Any internal plugin is rejected when the host ABI changed, regardless of version, so it
        // gets reinstalled.
        if (isValid && (isInternalPlugin() && isHostABIChanged)) {
            isValid = false;
            MiraLogger.warn("mira/init",
                    TAG + String.format(" checkVersionValid plugin[%s, ver=%s] need to be reInstalled with new host[update_ver_code=%s]",
                            mPackageName, mVersionCode, versionCode));
        }
        if (isValid && checkABI) {
            // Checks the installed source APK of the given version against the host ABI.
            isValid = AbiChecker.matchesHostAbi(new File(PluginPaths.getSourceApkPath(mPackageName, version)));
            if (!isValid) {
                MiraLogger.warn("mira/init",
                        TAG + String.format(" checkVersionValid plugin[%s, ver=%s] not match hostAbi", mPackageName, version, versionCode));
            }
        }

        MiraLogger.info("mira/init", TAG + " checkVersionValid, pkg=" + mPackageName + ", ver=" + mVersionCode + ", valid=" + isValid);
        return isValid;
    }

    /**
     * The pending-delete flag is cleared before the files go. A non-main process leaves both the
     * flag and the files alone.
     */
    void deleteIfNeeded() {
        if (HostStateChecker.isMainProcess(HostContext.getAppContext()) &&
                PluginRepository.getInstance().isPendingDelete(mPackageName)) {
            PluginRepository.getInstance().clearPendingDelete(mPackageName);
            deleteInstalledPlugin();
            MiraLogger.warn("mira/init", TAG + " deleteIfNeeded " + mPackageName);
        }
    }

    /**
     * The filter always returns false and is used only to visit each entry. It clears the
     * installed flag for every version folder before the whole package directory, including any
     * data folder, is deleted.
     */
    private void deleteInstalledPlugin() {
        if (TextUtils.isEmpty(mPackageDir)) {
            mPackageDir = PluginPaths.getPackageDir(mPackageName);
        }
        File packageDir = new File(mPackageDir);
        packageDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.getName().matches("^version-(\\d+)$")) {
                    int version = Integer.parseInt(file.getName().split("-")[1]);
                    PluginRepository.getInstance().setVersionInstalled(mPackageName, version, false);
                }
                return false;
            }
        });
        FileUtils2.delete(mPackageDir);
    }

    /**
     * Keeps only the folder for the given version and the "data" folder, and deletes every other
     * entry. For example, with expiredVersion 5, version-3 is deleted and unflagged, while
     * version-5 and data stay.
     */
    void deleteOtherExpiredVer(int expiredVersion) {
        if (HostStateChecker.isMainProcess(HostContext.getAppContext())) {
            if (TextUtils.isEmpty(mPackageDir)) {
                mPackageDir = PluginPaths.getPackageDir(mPackageName);
            }

            final String versionDirName = "version-" + expiredVersion;
            File packageDir = new File(mPackageDir);
            packageDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    if (file != null && !versionDirName.equals(file.getName()) && !"data".equals(file.getName())) {
                        FileUtils2.delete(file.getAbsolutePath());
                        MiraLogger.warn("mira/init", TAG + " deleteOtherExpired " + file.getAbsolutePath());

                        // The installed flag is cleared only for deleted entries named like
                        // version folders; other deleted files touch no flags.
                        if (file.getName().matches("^version-(\\d+)$")) {
                            int version = Integer.parseInt(file.getName().split("-")[1]);
                            PluginRepository.getInstance().setVersionInstalled(mPackageName, version, false);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Mode 0 does nothing. Mode 1 first copies the highest installed in-range APK into the install
     * directory and then deletes the package. Mode 2 only deletes. Other values delete nothing.
     */
    void deleteIfRomUpdate(boolean checkRom) {
        if (mReinstallIfRomUpdate != 0) {
            if (checkRom && RomUtils.isRomUpdated() && HostStateChecker.isMainProcess(HostContext.getAppContext())) {
                // This must run before deleteInstalledPlugin, which clears the installed flags and
                // removes the APKs it relies on.
                int installedMaxVer = getInstalledMaxVersion();
                if (mReinstallIfRomUpdate == 1 && installedMaxVer >= 0 && installedMaxVer >= mMinVersionCode && installedMaxVer <= mMaxVersionCode) {
                    String startApkPath = PluginPaths.getSourceApkPath(mPackageName, installedMaxVer);
                    try {
                        // The timestamp in the file name keeps repeated copies for the same
                        // package from overwriting each other.
                        String apkPath = PluginPaths.getInstallDir() + "/" + mPackageName + System.currentTimeMillis() + ".apk";
                        IoUtils.copyFile(startApkPath, apkPath);
                        MiraLogger.info("mira/init", TAG + " deleteIfRomUpdate, copy source to installDir, source=" + startApkPath + ", dest=" + apkPath);
                    } catch (Exception e) {
                        // A failed copy is only logged; the deletion below still happens.
                        MiraLogger.errorWithThrowable("mira/init", TAG + " deleteIfRomUpdate, copy source to installDir failed.", e);
                    }
                }
                if (mReinstallIfRomUpdate == 1 || mReinstallIfRomUpdate == 2) {
                    deleteInstalledPlugin();
                    MiraLogger.warn("mira/init", TAG + " deleteIfRomUpdate, pkg=" + mPackageName);
                }
            }
        }
    }

    /**
     * Copies the bundled asset into the install directory, falling back to the secondary directory
     * when the first copy yields null. It does not set the released flag itself.
     */
    void releaseInternalPlugin() {
        if (isInternalPlugin()
                && HostStateChecker.isMainProcess(HostContext.getAppContext())
                && !PluginRepository.getInstance().isInternalPluginReleased(mPackageName)) {
            if (releaseCopyFile(PluginPaths.getInstallDir()) == null) {
                releaseCopyFile(PluginPaths.getSecondaryInstallDir());
            }
        }
    }

    /**
     * Copies assets/plugins/<pkg>.jar to <targetDir>/<pkg>.apk. Try-with-resources closes both
     * streams. It returns the file only if it exists afterwards; any exception is logged and gives
     * null.
     */
    private File releaseCopyFile(String targetDir) {
        try {
            String asset = "plugins/" + mPackageName + ".jar";
            File targetFile = new File(targetDir, mPackageName + ".apk");

            MiraLogger.info("mira/init", TAG + " releaseCopyFile " + asset + " --> " + targetFile.getAbsolutePath());
            try (InputStream in = HostContext.getAppContext().getAssets().open(asset);
                 FileOutputStream out = new FileOutputStream(targetFile)) {
                IoUtils.copyStream(in, out);
            }
            if (targetFile.exists()) {
                return targetFile;
            }
        } catch (Exception e) {
            MiraLogger.errorWithThrowable("mira/init", TAG + " releaseCopyFile failed. " + mPackageName, e);
        }
        MiraLogger.warn("mira/init", TAG + " releaseCopyFile not exist. " + mPackageName);
        return null;
    }

    public boolean isVersionInstalled(int version) {
        return PluginRepository.getInstance().isVersionInstalled(mPackageName, version);
    }

    public void setHostCompatVersion(int version, int minCompatibleVersionCode, int maxCompatibleVersionCode) {
        PluginRepository.getInstance().setHostCompatVersion(mPackageName, version, minCompatibleVersionCode, maxCompatibleVersionCode);
    }

    public int getHostCompatMinVer() {
        return PluginRepository.getInstance().getHostCompatMinVer(mPackageName, mVersionCode);
    }

    public int getHostCompatMaxVer() {
        return PluginRepository.getInstance().getHostCompatMaxVer(mPackageName, mVersionCode);
    }

    /**
     * Decides whether an incoming APK may be installed over the current state. For example, with
     * version 5 RESOLVED installed, an APK of version 4 fails, version 5 with the same MD5 fails,
     * and version 5 with a different MD5 passes.
     */
    boolean checkValid(ApkInfo apkInfo) {
        if (!(apkInfo.versionCode >= mMinVersionCode && apkInfo.versionCode <= mMaxVersionCode)) {
            String msg = String.format(" pluginApk ver[%s] not match plugin VerRange[%s, %s].",
                    apkInfo.versionCode, mMinVersionCode, mMaxVersionCode);
            MiraLogger.warn("mira/install", TAG + " checkValid " + apkInfo.packageName + " " + msg);
            return false;
        }
        // Downgrades are refused only in the INSTALLED, RESOLVED and ACTIVE stages. RESOLVING and
        // RESOLVE_FAILED still allow a lower version.
        if (apkInfo.versionCode < mVersionCode && (mLifeCycle == LIFE_INSTALLED || mLifeCycle == LIFE_RESOLVED || mLifeCycle == LIFE_ACTIVE)) {
            String msg = String.format(" pluginApk ver[%s] lower than installed plugin[%s].", apkInfo.versionCode, mVersionCode);
            MiraLogger.warn("mira/install", TAG + " checkValid " + apkInfo.packageName + msg);
            return false;
        }
        if (apkInfo.apkFile == null || !apkInfo.apkFile.exists()) {
            MiraLogger.error("mira/install", TAG + " checkValid " + apkInfo.packageName + " pluginApk not exist.");
            return false;
        }
        // A reinstall of the same version counts only when the file's MD5 differs from the stored
        // one.
        if (apkInfo.versionCode == mVersionCode && PluginRepository.getInstance().getInstalledMd5(apkInfo.packageName).equals(Md5Utils.getFileMd5(apkInfo.apkFile))) {
            MiraLogger.error("mira/install", TAG + " checkValid " + apkInfo.packageName + " pluginApk with the same md5 has already installed.");
            return false;
        }

        MiraLogger.info("mira/install", TAG + " checkValid " + apkInfo.packageName + " result=true");
        return true;
    }

    /**
     * Records the source APK's MD5 first and then flags the version as installed. The stored MD5
     * therefore always belongs to the last version marked.
     */
    void markVersionInstalled(int version) {
        String apkPath = PluginPaths.getSourceApkPath(mPackageName, version);
        String md5 = Md5Utils.getPathMd5(apkPath);
        PluginRepository.getInstance().setInstalledMd5(mPackageName, md5);
        PluginRepository.getInstance().setVersionInstalled(mPackageName, version, true);
        MiraLogger.info("mira/install", TAG + " markPluginInstalled, " + mPackageName + " ver=" + version + " md5=" + md5);
    }

    public boolean isOffline() {
        return PluginRepository.getInstance().isOffline(mPackageName);
    }

    public void markOffline() {
        PluginRepository.getInstance().markOffline(mPackageName);
    }

    public void clearOffline() {
        PluginRepository.getInstance().clearOffline(mPackageName);
    }

    /**
     * With no positive version set, it returns the package directory itself.
     */
    public String getPackageVersionDir() {
        if (mVersionCode > 0) {
            return PluginPaths.getPackageVersionDir(mPackageName, mVersionCode);
        }
        return PluginPaths.getPackageDir(mPackageName);
    }

    /**
     * Like getPackageVersionDir, a version of 0 or less falls back to the package directory rather
     * than a library folder.
     */
    public String getNativeLibraryDir() {
        if (mVersionCode > 0) {
            return PluginPaths.getNativeLibraryDir(mPackageName, mVersionCode);
        }
        return PluginPaths.getPackageDir(mPackageName);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Plugin plugin = (Plugin) o;

        if (mVersionCode != plugin.mVersionCode) {
            return false;
        }
        if (mLoadAsHostClass != plugin.mLoadAsHostClass) {
            return false;
        }
        if (mDisabledInDebug != plugin.mDisabledInDebug) {
            return false;
        }
        return mPackageName != null ? mPackageName.equals(plugin.mPackageName) : plugin.mPackageName == null;
    }

    @Override
    public int hashCode() {
        // Built from the same four fields as equals, so equal plugins always hash alike.
        int result = mPackageName != null ? mPackageName.hashCode() : 0;
        result = 31 * result + mVersionCode;
        result = 31 * result + (mLoadAsHostClass ? 1 : 0);
        result = 31 * result + (mDisabledInDebug ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Plugin{" +
                "pkg=" + mPackageName +
                ", ver=" + mVersionCode +
                ", type=" + mPluginType +
                ", life=" + mLifeCycle +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPackageName);
        dest.writeInt(this.mVersionCode);
        dest.writeInt(this.mPluginType);
        dest.writeByte(this.mStandalone ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.mExtraPackages);
        dest.writeInt(this.mMinVersionCode);
        dest.writeInt(this.mMaxVersionCode);
        dest.writeString(this.mInternalPluginMD5);
        dest.writeInt(this.mInternalPluginVersion);
        dest.writeInt(this.mLifeCycle);
        dest.writeString(this.mRouterModuleName);
        dest.writeString(this.mRouterRegExp);
        dest.writeInt(this.mLoadSign);
        dest.writeByte(this.mInternalAsSo ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mReinstallIfRomUpdate);
        dest.writeByte(this.mLoadAsHostClass ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mDisabledInDebug ? (byte) 1 : (byte) 0);
    }
}
