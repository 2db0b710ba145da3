/*
 * Wires the application into the saveu component obtained through i.a. configureSaveu sets two
 * values on it. Only for a positive patch id with a non-empty id string does it also start the
 * patch flow and register a callback that turns plugin results into PluginStatReporter events. The
 * patch flow installs an activity lifecycle hook so trySync runs on every activity resume.
 * loadStoredNames turns the JSON array from the same component into a list of strings.
 */
package com.gallarix.base.saveu;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.f;
import com.meituan.robust.Patch;
import com.gallarix.base.app.AppHelper;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.saveu.b;
import com.ss.android.saveu.e;
import com.ss.android.saveu.i;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SaveuBootstrap {

    /**
     * Calls c() only when NetworkUtils.c returns true and a server device id is present, and
     * returns whether it did; the resume hook ignores the result and simply tries again on the
     * next resume.
     */
    public static boolean trySync() {
        if (NetworkUtils.c(AppHelper.getApplication()) && !TextUtils.isEmpty(TeaAgent.getServerDeviceId())) {
            i.a(AppHelper.getApplication()).c();
            return true;
        }
        return false;
    }

    public static void configureSaveu(int live_patch_id, String live_patch_id_str, String ab_params) {

        // Both setters run on every call, before the patch-id check, so they apply even when no
        // patch is configured.
        i.a(AppHelper.getApplication()).a(3600000L);
        i.a(AppHelper.getApplication()).a(ab_params);

        // init patch if patch_id exists
        if (live_patch_id > 0 && !TextUtils.isEmpty(live_patch_id_str)) {
            // Reached only for a positive id with a non-empty id string; an id of 0 or an empty
            // string skips both this and the callback registration.
            initPatch(live_patch_id);
            SaveuBootstrap.registerSaveuCallbacks();
        }
    }

    public static void registerSaveuCallbacks() {
        // Registration is skipped whenever a() on the same object returns non-null.
        if (i.a(AppHelper.getApplication()).a() != null) {
            return;
        }
        e callback = new e() {
            @Override
            public void a(Context context, String category, String data, long id, long id2, JSONObject jsonObject) {
                com.ss.android.common.b.b.a(context, category, data, id, id2, jsonObject);
            }

            @Override
            public void a(String pluginName, int pluginVersion, int status, int stage, String errorMsg) {
                // Only these three status and stage pairs are reported, each under its own fixed
                // code after the delay in PluginStatReporter; any other pair is dropped.
                if (status == b.a && stage == b.d) {
                    PluginStatReporter.reportPluginStatusDelayed(pluginName, pluginVersion, 40000, errorMsg);
                } else if (status == b.b && stage == b.f) {
                    PluginStatReporter.reportPluginStatusDelayed(pluginName, pluginVersion, 41000, errorMsg);
                } else if (status == b.b && stage == b.h) {
                    PluginStatReporter.reportPluginStatusDelayed(pluginName, pluginVersion, 42000, errorMsg);
                }
            }

            @Override
            public void a(String pluginName,
                                   int version,
                                   int status, String extraJson, String message) {
                // Results that arrive with extra JSON are reported at once, without the delay.
                PluginStatReporter
                        .reportPluginStat(pluginName, version, status, extraJson, message);
            }
        };
        i.a(AppHelper.getApplication()).a(callback);
    }

    private static void initPatch(int live_patch_id) {
        String savePath = com.ss.android.saveu.a.a.a(AppHelper.getApplication());
        f.b("saveu", "patchDir=" + savePath);
        // The patch id is passed as its decimal string, e.g. 42 becomes "42", together with the
        // directory returned just above.
        com.ss.android.saveu.a.b.a(AppHelper.getApplication()).a(String.valueOf(live_patch_id), savePath);
        com.ss.android.saveu.a.b.a(AppHelper.getApplication()).a(new com.ss.android.saveu.a.c() {
            @Override
            public void a(boolean result, Patch patchResult) {
                f.b("saveu", "onPatchResult result=" + result + ", patch=" + patchResult);
                // Reports 1 for a failed patch and 0 for a success, so summing the values counts
                // failures.
                int errorCount = !result ? 1 : 0;
                com.bytedance.framwork.core.monitor.b.a("tt_patch_success_rate", errorCount, null);
            }

            @Override
            public void a(int status, String patchMd5) {
                try {
                    f.c("saveu", "onPatchDownloadResult status=" + status + ", patchMd5=" + patchMd5);
                    JSONObject extra = new JSONObject();
                    extra.put("patch_md5", patchMd5);
                    extra.put("download_status", status);
                    // The download status is both the reported value and a field of extra, next to
                    // the patch md5.
                    com.bytedance.framwork.core.monitor.b.a("tt_patch_success_download_rate", status, extra);
                } catch (JSONException e) {
                    f.c("saveu", "onPatchDownloadResult error.", e);
                }
            }

            @Override
            public void a(String exception) {

            }

            @Override
            public void b(String hackError) {
                JSONObject header = new JSONObject();
                try {
                    header.put("live_patch", hackError);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If header.put fails, the event is still sent with an empty header.
                com.bytedance.framwork.core.monitor.b.a("tt_patch_error_new_log", header);
            }
        });
        AppHelper.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Each resume retries trySync, so a sync skipped for lack of network or device id
                // is attempted again later.
                trySync();
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    public static List<String> loadStoredNames(Context context) {
        // Returns an empty list when e() yields null; entries that cannot be read as strings are
        // skipped.
        List<String> excludeNames = new ArrayList<>();
        JSONArray jsonArray = i.a(context).e();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    String url = jsonArray.getString(i);
                    excludeNames.add(url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return excludeNames;
    }
}
