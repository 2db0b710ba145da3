/*
 * Fetches app settings synchronously and wraps them in a c result for the settings SDK. The
 * request goes to a relative settings path carrying ctx_infos, through an ICommonApi from
 * RetrofitServiceFactory. The response must pass the a_2.a check before data.settings, vid_info
 * and ctx_infos are copied out. Every failure, including no network, returns an empty c whose a
 * flag was never set.
 */
package com.gallarix.base.settings.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.k;
import com.bytedance.news.common.settings.api.b_2;
import com.bytedance.news.common.settings.api.c;
import com.bytedance.news.common.settings.api.e;
import com.gallarix.base.app.AppHelper;
import com.gallarix.base.network.ICommonApi;
import com.gallarix.base.network.NetworkUtils;
import com.gallarix.base.network.RetrofitServiceFactory;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsRequestService implements b_2 {
    @NonNull
    @Override
    public c a() {
        c result = new c();
        try {
            Context context = AppHelper.getApplication().getApplicationContext();
            if (!NetworkUtils.isNetworkAvailable(context))
                return result;
            String ctxInfos = "&ctx_infos=" + com.bytedance.news.common.settings.api.a.a.a(context).a();
            // With a ctx_infos value of xyz the path is /service/settings/v3/?app=1&ctx_infos=xyz.
            String url = "/service/settings/v3/?app=1" + ctxInfos;
            // Only a url starting with http but not https is rewritten; the path built above
            // starts with a slash, so it passes through unchanged.
            url = !k.a(url) && !url.startsWith("https") && url.startsWith("http") ? url.replaceFirst("http", "https") : url;

            String response = requestSettings(url);
            if (k.a(response)) {
                return result;
            }

            JSONObject jsonResponse = new JSONObject(response);
            if (!com.ss.android.common.a_2.a(jsonResponse)) {
                return result;
            } else {
                // If data is absent, jsonData is null, the next line throws, and the Throwable
                // handler returns the empty result.
                JSONObject jsonData  = jsonResponse.optJSONObject("data");

                e settings = new e(jsonData.optJSONObject("settings"),null);

                c settingsData = new c();

                settingsData.b = settings;

                settingsData.c = jsonData.optJSONObject("vid_info");
                // optString gives an empty string when ctx_infos is missing.
                settingsData.d = jsonData.optString("ctx_infos");
                settingsData.a = true;
                result = settingsData;
                return result;
            }
        } catch (JSONException jsonException) {
            com.bytedance.article.common.a.e.b("SettingsRequestServiceImpl", "Cannot approach here" + jsonException.toString());
        } catch (Throwable throwable) {
            com.bytedance.article.common.a.e.b("SettingsRequestServiceImpl", "Cannot approach here" + throwable.toString());
        }

        return result;
    }

    private String requestSettings(String url) {
        String result = null;
        try {
            ICommonApi api = RetrofitServiceFactory.INSTANCE.createService("https://api.lessonhub.example", ICommonApi.class);
            // Any failure here, including a body that is not a String, yields null, which ends in
            // the empty result for the caller.
            result = (String) api.get(-1, url, new ArrayList<>(), true).execute().e();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            result = null;
        }
        return result;
    }
}
