/*
 * Reports plugin monitoring data to a monitor API under three service names. statPluginsInfo sends
 * one status-rate entry per plugin, carrying its name and installed version, or a single zero
 * entry for an empty list. onEvent puts name, version and an optional message into an extra
 * object, parses an optional category JSON string and sends a status-and-duration entry. Its
 * four-argument form does the same thirty seconds later on the main thread. onPluginStart takes
 * the legacy path, which puts every field, including an event name and the status, into the
 * category.
 */
package com.gallarix.framework.mira;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.article.common.monitor.MonitorToutiao;
import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.gallarix.framework.app.AppContextDelegate;
import com.ss.android.common.util.NetworkUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mira插件监控助手
 *
 */
public final class MiraStatHelper {

    private static final String PLUGIN_INFO_STAT_SERVICE_NAME = "mira_plugin_info_stat";

    private static final String PLUGIN_STAT_SERVICE_NAME = "mira_plugin_stat";
    private static final String PLUGIN_START = "plugin_start";
    /**
     * 监控打点服务名
     */
    private static final String PLUGIN_STAT_SERVICE_V2_NAME = "mira_plugin_stat_v2";
    // 监控 Plugin 的插件名的 Tag
    private static final String KEY_EXT_PLUGIN_NAME = "plugin_name";
    private static final String KEY_EXT_VERSION_CODE = "version_code";
    // 监控事件的状态码
    private static final String KEY_EXT_STATUS = "status_value";
    private static final String KEY_EXT_EVENT_NAME = "event_name";
    private static final String KEY_EXT_MESSAGE = "message";

    /**
     * Bound to the main looper, so the delayed events run on the main thread whichever thread
     * posted them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * 打点延时
     */
    private static final long MONITOR_DELAY = 30 * 1000L;

    /**
     * 统计宿主上所有插件的信息
     * @param plugins Plugin列表
     */
    public static void statPluginsInfo(List<String> plugins) {
        // A null list and an empty list both send one entry with status zero and no extra data.
        if (plugins == null || plugins.size() == 0) {
            // 空list也要上报
            MonitorToutiao.monitorStatusRate(PLUGIN_INFO_STAT_SERVICE_NAME, 0, null);
            return;
        }

        // Network availability is read once for the whole batch. With no network, every plugin is
        // reported with status zero instead of its plugin status.
        boolean sMonitorNetStateDetection = NetworkUtils.isNetworkAvailable(AppContextDelegate.getInstance());
        // 逐一按组件上报状态
        JSONObject ext = null;
        for (String plugin : plugins) {
            ext = new JSONObject();
            try {
                ext.put(KEY_EXT_PLUGIN_NAME, plugin);
                ext.put(KEY_EXT_VERSION_CODE, PluginPackageManager.getInstalledPluginVersion(plugin));
                // A JSONException skips only the current plugin, and the loop goes on with the
                // next one.
                MonitorToutiao.monitorStatusRate(PLUGIN_INFO_STAT_SERVICE_NAME, sMonitorNetStateDetection ?
                        PluginPackageManager.getPluginStatus(plugin) : 0, ext);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 使用Mira V2监控平台打点
     */
    public static void onEvent(final String pluginName,final int versionCode, final int status, final String message) {
        // Each call posts its own task 30000 ms later, and the category is always null on this
        // path.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onEvent(pluginName, versionCode, status, null, message);
            }
        }, MONITOR_DELAY);
    }

    public static void onEvent(final String pluginName,final int versionCode, final int status, String categoryJson, final String message) {
        // An event without a plugin name is dropped without any report.
        if (TextUtils.isEmpty(pluginName)) {
            return;
        }

        JSONObject ext = new JSONObject();
        try {
            ext.put(KEY_EXT_PLUGIN_NAME, pluginName);
            ext.put(KEY_EXT_VERSION_CODE, versionCode);
            if (!TextUtils.isEmpty(message)) {
                ext.put(KEY_EXT_MESSAGE, message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONObject category = null;
        if (!TextUtils.isEmpty(categoryJson)) {
            try {
                // Malformed category JSON is printed, and the event is still sent with a null
                // category.
                category = new JSONObject(categoryJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        MonitorToutiao.monitorStatusAndDuration(PLUGIN_STAT_SERVICE_V2_NAME, status, category, ext);
    }

    /**
     * 单个Plugin启动时监控
     */
    @Deprecated
    public static void onPluginStart(String pluginName, int versionCode, int status, String message) {
        // Always uses the fixed plugin_start event name, so the legacy category is always built.
        onEventLegacy(pluginName, versionCode, status, PLUGIN_START, message);
    }

    /**
     * 统计Plugin发生的某一事件（旧版打点）。
     */
    @Deprecated
    private static void onEventLegacy(String pluginName, int versionCode, int status, String eventName, String message) {
        if (TextUtils.isEmpty(pluginName)) {
            return;
        }

        JSONObject category = null;
        // With an empty event name no category is built, and only the status is sent.
        if (!TextUtils.isEmpty(eventName)) {
            category = new JSONObject();
            try {
                category.put(KEY_EXT_PLUGIN_NAME, pluginName);
                category.put(KEY_EXT_VERSION_CODE, versionCode);
                category.put(KEY_EXT_EVENT_NAME, eventName);
                // The status goes into the category and is also passed as the reported status
                // value.
                category.put(KEY_EXT_STATUS, status);
                if (!TextUtils.isEmpty(message)) {
                    category.put(KEY_EXT_MESSAGE, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        MonitorToutiao.monitorStatusRate(PLUGIN_STAT_SERVICE_NAME, status, category);
    }
}
