/*
 * Gathers the settings the channel scanners read, merging the caller's ext JSON with the
 * preset_app_config object from the app's common config. List-valued settings become the union of
 * both sources with empty strings dropped. channelVersionConfig and channelKey prefer the app
 * config over ext, and channelKey falls back to a fixed default. The two enable flags come only
 * from ext and default to false. Instances exist only through create, and the scanners read the
 * package-private fields directly.
 */
package com.ss.android.common.build.scan;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.common.AppConfigManager;
import com.ss.android.common.yuzhuang.ExceptionLogger;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置
 */
public class ScanConfig {

    // app_config->preset_app_config->  preset_app_config => {.....}
    public static String appConfigKey = "preset_app_config";
    /**
     * Key names looked up in both ext and the preset app config.
     */
    public static String systemPropertyKeysKey = "system_property_keys";
    public static String systemPropertyChannelFilePathKeysKey =
            "system_property_channel_file_path_keys";
    public static String presetChannelFileParentPathsKey = "preset_channel_file_parent_paths";
    public static String presetChannelFileNamesKey = "preset_channel_file_names";
    public static String channelVersionConfigKey = "channel_version_config";
    public static String channelKeyName = "channel_key";
    public static String presetApkPathsKey = "preset_apk_paths";

    /**
     * These two keys are read only from ext.
     */
    public static String loadChannelFromPresetKey = "enalbe_load_channel_from";
    public static String scanSystemApkKey = "enalbe_scan_system_apk";

    /**
     * Taken from the context, not from either JSON source.
     */
    String packageName;
    Set<String> presetSystemPropertyKeys;
    Set<String> systemPropertyChannelFilePathKeys;
    Set<String> presetChannelFileParentPaths;
    Set<String> presetChannelFileNames;
    /**
     * Stays null when neither source holds an object under this key.
     */
    JSONObject channelVersionConfig;
    String channelKey;
    /**
     * Always includes the fixed defaults added by addDefaultPresetApkPaths.
     */
    Set<String> presetApkPaths;
    boolean scanSystemApk;
    boolean loadChannelFromPreset;

    private ScanConfig() {

    }

    /**
     * Returns null for a null context; otherwise every field is filled, and each set is non-null
     * even when both sources are empty.
     */
    public static ScanConfig create(Context context, JSONObject ext) {
        if (context == null) {
            return null;
        }
        ScanConfig config = new ScanConfig();
        config.packageName = context.getPackageName();

        // A null ext and a missing preset config are replaced with empty objects, so each loader
        // can read both without null checks.
        if (ext == null) {
            ext = new JSONObject();
        }
        JSONObject appConfig = loadPresetAppConfig(context);
        if (appConfig == null) {
            appConfig = new JSONObject();
        }
        loadSystemPropertyKeys(config, ext, appConfig);

        loadSystemPropertyChannelFilePathKeys(config, ext, appConfig);
        loadPresetChannelFileParentPaths(config, ext, appConfig);
        loadPresetChannelFileNames(config, ext, appConfig);
        loadChannelVersionConfig(config, ext, appConfig);
        loadChannelKey(config, ext, appConfig);
        loadPresetApkPaths(config, ext, appConfig);

        // Both flags default to false, so without them ChannelResolver returns an empty string and
        // the APK scan is skipped.
        config.scanSystemApk = ext.optBoolean(scanSystemApkKey, false);
        config.loadChannelFromPreset = ext.optBoolean(loadChannelFromPresetKey, false);

        return config;
    }

    private static void loadSystemPropertyKeys(@NotNull ScanConfig config, @NotNull JSONObject ext,
                                               @NotNull JSONObject appConfig) {

        // Union of both arrays; duplicates collapse in the set, so listing a key in both sources
        // is harmless.
        JSONArray extJsonArray = ext.optJSONArray(systemPropertyKeysKey);
        JSONArray appConfigArray = appConfig.optJSONArray(systemPropertyKeysKey);
        Set<String> set = new HashSet<>();
        addStrings(set, extJsonArray);
        addStrings(set, appConfigArray);
        config.presetSystemPropertyKeys = set;
    }

    private static void loadSystemPropertyChannelFilePathKeys(@NotNull ScanConfig config,
                                                              @NotNull JSONObject ext,
                                                              @NotNull JSONObject appConfig

    ) {
        // Property names whose values are file paths, read by PresetFileScanner; distinct from
        // presetSystemPropertyKeys, whose property values are the channels themselves.
        JSONArray extJsonArray = ext.optJSONArray(systemPropertyChannelFilePathKeysKey);
        JSONArray appConfigArray = appConfig.optJSONArray(systemPropertyChannelFilePathKeysKey);
        Set<String> set = new HashSet<>();
        addStrings(set, extJsonArray);
        addStrings(set, appConfigArray);
        config.systemPropertyChannelFilePathKeys = set;
    }

    private static void loadPresetChannelFileParentPaths(@NotNull ScanConfig config,
                                                         @NotNull JSONObject ext,
                                                         @NotNull JSONObject appConfig) {
        // Parent directories for PresetFileScanner, combined there with the file names loaded
        // next.
        JSONArray extJsonArray = ext.optJSONArray(presetChannelFileParentPathsKey);
        JSONArray appConfigArray = appConfig.optJSONArray(presetChannelFileParentPathsKey);
        Set<String> set = new HashSet<>();
        addStrings(set, extJsonArray);
        addStrings(set, appConfigArray);
        config.presetChannelFileParentPaths = set;
    }

    private static void loadPresetChannelFileNames(@NotNull ScanConfig config,
                                                   @NotNull JSONObject ext,
                                                   @NotNull JSONObject appConfig) {

        JSONArray extJsonArray = ext.optJSONArray(presetChannelFileNamesKey);
        JSONArray appConfigArray = appConfig.optJSONArray(presetChannelFileNamesKey);
        Set<String> set = new HashSet<>();
        addStrings(set, extJsonArray);
        addStrings(set, appConfigArray);
        config.presetChannelFileNames = set;
    }

    private static void loadChannelVersionConfig(@NotNull ScanConfig config,
                                                 @NotNull JSONObject ext,
                                                 @NotNull JSONObject appConfig) {

        JSONObject extJson = null;
        JSONObject appConfigJson = null;
        try {
            // getJSONObject throws when the key is absent or not an object; each case is only
            // logged so the other source can still be used.
            extJson = ext.getJSONObject(channelVersionConfigKey);
        } catch (JSONException e) {
            ExceptionLogger.log(e.getMessage(), e);
        }
        try {
            appConfigJson = appConfig.getJSONObject(channelVersionConfigKey);
        } catch (JSONException e) {
            ExceptionLogger.log(e.getMessage(), e);
        }
        // The app config wins: with objects in both, ext is discarded.
        if (appConfigJson != null) {
            config.channelVersionConfig = appConfigJson;
        } else if (extJson != null) {
            config.channelVersionConfig = extJson;
        }
    }

    private static void loadChannelKey(@NotNull ScanConfig config,
                                       @NotNull JSONObject ext,
                                       @NotNull JSONObject appConfig) {

        // Precedence is app config, then ext, then a fixed default key, so channelKey is never
        // empty.
        String appConfigKey = appConfig.optString(channelKeyName, "");
        if (!TextUtils.isEmpty(appConfigKey)) {
            config.channelKey = appConfigKey;
            return;
        }
        String extKey = ext.optString(channelKeyName, "");
        if (!TextUtils.isEmpty(extKey)) {
            config.channelKey = extKey;
            return;
        }
        config.channelKey = "meta_umeng_channel";
    }

    private static void loadPresetApkPaths(@NotNull ScanConfig config,
                                           @NotNull JSONObject ext,
                                           @NotNull JSONObject appConfig) {

        JSONArray extJsonArray = ext.optJSONArray(presetApkPathsKey);
        JSONArray appConfigArray = appConfig.optJSONArray(presetApkPathsKey);
        Set<String> set = new HashSet<>();
        addStrings(set, extJsonArray);
        addStrings(set, appConfigArray);

        // Defaults are added after both sources; ApkFileScanner later drops any that are not
        // readable directories on the device.
        addDefaultPresetApkPaths(set);

        config.presetApkPaths = set;

    }

    /**
     * Reads each element as a string; an element that cannot be read is logged and skipped, as are
     * empty strings, and a null array or set is a no-op.
     */
    private static void addStrings(Set<String> set, JSONArray array) {
        if (array == null || set == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            String key = "";
            try {
                key = array.getString(i);
            } catch (Throwable e) {
                ExceptionLogger.log(e.getMessage(), e);
            }
            if (!TextUtils.isEmpty(key)) {
                set.add(key);
            }
        }
    }

    /**
     * Returns the preset_app_config object from the manager's common JSON, or null when that JSON
     * is null or lacks an object under the key, the latter being logged.
     */
    private static JSONObject loadPresetAppConfig(@NotNull Context context) {
        AppConfigManager manager = AppConfigManager.getInstance(context);
        JSONObject config = manager.getCommonJson();

        if (config == null) {
            return null;
        }

        JSONObject preset = null;
        try {
            preset = config.getJSONObject(appConfigKey);
        } catch (JSONException e) {
            ExceptionLogger.log(e.getMessage(), e);
        }
        return preset;
    }

    /**
     * Fixed preinstall directories added to every config; repeated entries collapse in the set.
     */
    private static void addDefaultPresetApkPaths(@NotNull Set<String> paths) {
        paths.add("/data/hw_init");
        paths.add("/system/presetapp");
        paths.add("/system/vendor/operator/app");
        paths.add("/custom/3rd-party/apk");
        paths.add("/custom/3rd-party");
        paths.add("/apps");
        paths.add("/system/etc/property/app");
        paths.add("system/etc/customization/applications");
        paths.add("/system/appbackup");
        paths.add("/data/preload");
        paths.add("/system/pre-install");
        paths.add("/system/reserve");
        paths.add("/system/preset_apps");
        paths.add("/system/presetapp");
        paths.add("/cust");
        paths.add("/data/miui/app");
        paths.add("/system/delapp");
        paths.add("/system/preload");
    }

}
