/*
 * Finds the channel built into a preinstalled APK of this app and reads the channel key from it.
 * findApkFile first searches candidate directories, which are configured preset paths plus the
 * top-level system directories holding installed apps. It then walks the whole tree above the
 * system root, skipping those directories and a fixed exclusion list. The matching ApkParseUtil
 * comes back open, and findChannel closes it after extractChannel tries a JSON string resource
 * before the ss.properties asset.
 */
package com.ss.android.common.build.scan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.ss.android.common.ApkUtil;
import com.ss.android.common.yuzhuang.ExceptionLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.json.JSONObject;

/**
 * 预置的APK文件的扫描
 */
public class ApkFileScanner implements ChannelScanStrategy {
    private static final String rootDirPath = Environment.getRootDirectory().getAbsolutePath();
    private static String channelFileName = "ss.properties";

    /**
     * Kernel and virtual filesystems, shared storage and the system app and framework directories
     * are never walked; isPathUnder matches each entry exactly or as a parent directory.
     */
    private static final List<String> excludedPaths = Arrays.asList(
            rootDirPath + "/app",
            rootDirPath + "/framework",
            "/sys",
            "/proc",
            "/etc",
            "/dev",
            "/res",
            "/d",
            "/mnt/sdcard",
            "/sdcard"
    );

    @Override
    public String findChannel(Context context, ScanConfig config) {
        if (config == null || config == null) {
            return null;
        }

        // Any failure, such as a missing ss.properties asset in the matched APK, is logged here
        // and yields null.
        try {
            // Both fields must be non-empty: packageName selects the APK and channelKey selects
            // the value inside it.
            if (TextUtils.isEmpty(config.packageName)) {
                return null;
            }

            if (TextUtils.isEmpty(config.channelKey)) {
                return null;
            }

            ApkParseUtil apkUtils = findApkFile(context, config);
            if (apkUtils == null) {
                return null;
            }

            // The matched APK was left open by searchFile; the finally block closes it whether a
            // channel is returned or an exception is thrown.
            try {
                String channel = extractChannel(apkUtils, config);

                return channel;
            } finally {
                apkUtils.close();
            }
        } catch (Throwable t) {
            ExceptionLogger.log(t.getMessage(), t);
        }
        return null;
    }

    private ApkParseUtil findApkFile(Context context, ScanConfig config)
            throws ApkParseUtil.ApkUtilsException {

        // Insertion-ordered, so configured preset directories are searched before system
        // directories derived from installed apps.
        Set<String> presetPaths = collectCandidatePaths(context, config);

        // 首先搜索应用目录
        ApkParseUtil result = searchSets(context, presetPaths, null, config);
        if (result != null) {
            return result;
        }

        // The already searched candidates join the exclusion list, so the full walk below does not
        // scan them again; presetPaths itself is changed. With a system root of /system the walk
        // starts at /.
        presetPaths.addAll(excludedPaths);
        return searchFile(context, Environment.getRootDirectory().getParentFile(),
                presetPaths, config);
    }

    private ApkParseUtil searchSets(Context context, Set<String> sets,
                                    Set<String> excludedPaths, ScanConfig config)
            throws ApkParseUtil.ApkUtilsException {

        if (context == null || sets == null) {
            return null;
        }

        for (String path : sets) {
            File file = new File(path);
            ApkParseUtil result = searchFile(context, file, excludedPaths, config);
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns the first readable APK whose package matches, still open, or
     * null.
     */
    private ApkParseUtil searchFile(Context context, File file,
                                    Set<String> excludedPaths, ScanConfig config) {
        if (context == null) {
            return null;
        }

        if (file == null) {
            return null;
        }

        if (isPathUnder(file.getAbsolutePath(), excludedPaths)) {
            return null;
        }

        // Entries the process can both read and write are skipped along with everything beneath
        // them, so only read-only files and directories are examined.
        if (file.canRead() && file.canWrite()) {
            return null;
        }

        if (file.isFile()) {
            if (file.getName().endsWith(".apk") && file.canRead()) {
                ApkParseUtil apkUtils = null;
                try {
                    apkUtils = new ApkParseUtil(file);
                } catch (ApkParseUtil.ApkUtilsException e) {
                    // DO NOTHING
                }

                if (apkUtils == null) {
                    return null;
                }

                // Matches when the app's own package name ends with the APK's package name, so
                // com.example.app is matched by an APK declaring com.example.app and also by one
                // declaring example.app; a non-matching parser is closed first.
                if (config.packageName.endsWith(apkUtils.getPackageName())) {
                    return apkUtils;
                } else {
                    apkUtils.close();
                }
            }
        }

        if (file.isDirectory()) {

            File[] children = file.listFiles();
            if (children == null) {
                return null;
            }
            // 过滤非标准文件
            for (File child : children) {
                if (child == null) {
                    continue;
                }

                // Children whose last path element is a symbolic link are skipped, which keeps the
                // walk from following links into loops or trees already visited.
                if (isNonCanonicalPath(child)) {
                    continue;
                }

                ApkParseUtil result = searchFile(context, child, excludedPaths, config);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * A path is under an item when equal to it or beginning with it plus the separator, so
     * /system/app/x matches /system/app but /system/apps does not.
     */
    private static boolean isPathUnder(String path, Collection<String> paths) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (paths == null) {
            return false;
        }
        for (String item : paths) {
            if (path.equals(item)) {
                return true;
            }
            if (path.startsWith(item + File.separator)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the parent first so that only the final element is tested: the result is true when
     * that element is a symbolic link.
     */
    private boolean isNonCanonicalPath(File file) {
        try {
            if (file.getParent() != null) {
                File canonicalFile = file.getParentFile().getCanonicalFile();
                file = new File(canonicalFile, file.getName());
            }

            return !file.getCanonicalFile().equals(file.getAbsoluteFile());
        } catch (IOException ignored) {
            // if the links can't be resolved, treat the path as canonical
            return false;
        }
    }

    private Set<String> collectCandidatePaths(Context context, ScanConfig config) {
        Set<String> candidateSet = new LinkedHashSet<>();
        PackageManager packageManager = context.getPackageManager();

        addPresetPaths(candidateSet, config);

        List<ApplicationInfo> apps =
                packageManager.getInstalledApplications(0);

        for (ApplicationInfo app : apps) {
            File sourceDir = new File(app.sourceDir);

            if (!app.sourceDir.startsWith(rootDirPath + File.separator)) {
                continue;
            }

            if (isPathUnder(app.sourceDir, excludedPaths)) {
                continue;
            }

            if (isPathUnder(app.sourceDir, candidateSet)) {
                continue;
            }
            // 向上查找，直到其父目录为系统根目录
            File parentFile = sourceDir;

            // Terminates because sourceDir starts with the system root plus the separator; for
            // /system/priv-app/Foo/Foo.apk it climbs to /system/priv-app, which is then added.
            while (true) {
                if (rootDirPath.equals(parentFile.getParent())) {
                    break;
                }
                parentFile = parentFile.getParentFile();
            }
            candidateSet.add(parentFile.getAbsolutePath());
        }

        return candidateSet;
    }

    private void addPresetPaths(Set<String> candidates, ScanConfig config) {
        // Only existing, readable directories are kept; ScanConfig defaults that are absent on
        // this device drop out here.
        for (String path : config.presetApkPaths) {
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);
            if (!file.isDirectory() || !file.canRead()) {
                continue;
            }

            candidates.add(path);
        }
    }


    private String extractChannel(ApkParseUtil apkUtils, ScanConfig config)
            throws ApkParseUtil.ApkUtilsException {

        if (apkUtils == null) {
            return null;
        }

        String channel = readChannelFromJson(apkUtils, config);
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }

        return readChannelFromProperties(apkUtils, config);
    }

    private static String readChannelFromProperties(ApkParseUtil apkUtils, ScanConfig config)
            throws ApkParseUtil.ApkUtilsException {
        try {
            Properties properties = new Properties();
            // A missing asset or read error becomes an ApkUtilsException, which findChannel logs
            // before returning null.
            InputStream inputStream = apkUtils.getAssets().open(channelFileName);
            properties.load(inputStream);
            inputStream.close();
            return properties.getProperty(config.channelKey);
        } catch (IOException e) {
            throw new ApkParseUtil.ApkUtilsException(e);
        }
    }

    private static String readChannelFromJson(ApkParseUtil apkUtils, ScanConfig config)
            throws ApkParseUtil.ApkUtilsException {
        try {

            // Any failure, an empty resource or an absent key yields an empty string, so the
            // caller falls back to the properties asset.
            String json = ApkUtil.getStringById(apkUtils.getApkFile(), 1903654775);
            if (TextUtils.isEmpty(json)) {
                return "";
            }
            return new JSONObject(json).optString(config.channelKey, "");

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }
}
