/*
 * Sends plugin statistics events. reportPluginInfo reports one mira_plugin_info_stat event per
 * plugin name. reportPluginStat builds a mira_plugin_stat_v2 event from a name, version, status,
 * optional message and optional extra JSON, and reportPluginStatusDelayed queues that same call on
 * the main thread.
 */
package com.gallarix.base.saveu;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.frameworks.plugin.pm.PluginPackageManager;
import com.gallarix.base.app.AppHelper;
import com.ss.android.common.util.e;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class PluginStatReporter {
    /**
     * Bound to the main looper, so delayed reports run on the main thread whichever thread
     * schedules them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void reportPluginInfo(List<String> pluginNames) {
        // A null or empty list still produces one event, with status 0 and no header.
        if (pluginNames == null || pluginNames.size() == 0) {
            com.bytedance.article.common.a.d.a("mira_plugin_info_stat", 0, null);
        } else {
            // Read once before the loop, so every plugin in the batch follows the same branch: the
            // status from getPluginStatus when e.b returns true, otherwise 0.
            boolean hasReported = e.b(AppHelper.getApplication());
            for (String pluginName : pluginNames) {
                JSONObject header = new JSONObject();
                try {
                    header.put("plugin_name", pluginName);
                    header.put("version_code", PluginPackageManager.getInstalledPluginVersion(pluginName));
                    int status = 0;
                    if (hasReported) {
                        status = PluginPackageManager.getPluginStatus(pluginName);
                    } else {
                        status = 0;
                    }

                    com.bytedance.article.common.a.d.a("mira_plugin_info_stat", status, header);
                } catch (JSONException e) {
                    // A JSON failure skips only this plugin's event; the loop continues with the
                    // next name.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 延时30秒统计插件状态
     */
    public static void reportPluginStatusDelayed(final String pluginName, final int pluginVersion,
                                                 final int status, final String message) {
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // extraJson is always null here, so delayed reports carry only the header.
                reportPluginStat(pluginName, pluginVersion, status, null, message);
            }
        }, 5 * 6 * 1000);
    }

    /**
     * 埋点统计 mira_plugin_stat_v2
     */
    public static void reportPluginStat(String pluginName, int pluginVersion,
                                        int status, String extraJson, String message) {
        if (TextUtils.isEmpty(pluginName)) {
            // 如果pluginName为空则不统计当前插件
            return;
        }
        // A failure while filling the header is printed, and the event is still sent with whatever
        // fields were set.
        JSONObject header = new JSONObject();
        try {
            header.put("plugin_name", pluginName);
            header.put("version_code", pluginVersion);
            if (!TextUtils.isEmpty(message))
                header.put("message", message);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject extra = null;
        // Unparsable extraJson leaves extra null rather than aborting the report.
        if (!TextUtils.isEmpty(extraJson)) {
            try {
                extra = new JSONObject(extraJson);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        com.bytedance.article.common.a.d.a("mira_plugin_stat_v2", status, extra, header);
    }
}
