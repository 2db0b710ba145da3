/*
 * Runs a throttled settings refresh. run returns early unless two minutes have passed since the
 * last start. Otherwise it marks the refresh as started and enqueues an asynchronous GET with two
 * headers. The callback applies the "data.app" object to AppSettings. A transport failure or a
 * JSON parse error postpones the next refresh by the same two minutes.
 */
package com.gallarix.base.settings;

import com.bytedance.common.utility.l;
import com.bytedance.retrofit2.SsResponse;
import com.gallarix.base.network.ICommonApi;
import com.gallarix.base.network.RetrofitServiceFactory;
import com.gallarix.base.util.SettingsJsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppSettingPipelineRunnable implements Runnable {

    private static final String TAG = "AppSettingPipelineRunnable";

    private static final long REFRESH_DURATION = 2 * 60 * 1000L; //refresh every 2 minute

    private static final String GET_SETTINGS_URL = "/service/settings/v2/?app=1";

    /**
     * Static, so every instance shares one throttle; the initial 0 lets the first run pass,
     * because the current time minus 0 is far above 120,000 ms.
     */
    public static long sLastCallingTime = 0;

    @Override
    public void run() {
        // Example: with last=1,000,000 and now=1,090,000 the gap is 90,000, which is below
        // 120,000, so nothing runs.
        boolean shouldRun = (System.currentTimeMillis() - sLastCallingTime) >= REFRESH_DURATION;
        if (!shouldRun) {
            return;
        }
        // Stamped before the request is sent, so repeat calls inside the window skip even while a
        // request is pending or after it fails.
        sLastCallingTime = System.currentTimeMillis();
        com.ss.android.agilelogger.a_2.c(TAG, "AppSettingPipelineRunnable start run");
        AppSettings.getInstance().startRefresh();

        ICommonApi api = RetrofitServiceFactory.INSTANCE.createService("https://api.app.example", ICommonApi.class);
        List<com.bytedance.retrofit2.a.b> headerList = new ArrayList<>();
        headerList.add(new com.bytedance.retrofit2.a.b("app", "1"));
        headerList.add(new com.bytedance.retrofit2.a.b("default", "0"));

        // enqueue returns at once; the outcome arrives later in mSettingsCallback.
        api.get(-1, GET_SETTINGS_URL, headerList, true).enqueue(mSettingsCallback);
    }

    private com.bytedance.retrofit2.d<String> mSettingsCallback = new com.bytedance.retrofit2.d<String>() {

        @Override
        public void onResponse(com.bytedance.retrofit2.b_2<String> call, SsResponse<String> response) {
            // A null response, or a body rejected by the l.a check, is ignored without calling
            // onFailure, so no postponement happens.
            if(response != null && !l.a(response.e())) {
                String responseContent = response.e();
                try {
                    JSONObject responseJson = new JSONObject(responseContent);
                    // If the response fails the validity check or lacks a "data" or "app" object,
                    // nothing is applied and nothing is postponed.
                    if(SettingsJsonUtils.isValid(responseJson)) {
                        JSONObject dataJson = responseJson.optJSONObject("data");
                        if(dataJson != null) {
                            JSONObject appJson = dataJson.optJSONObject("app");
                            if(appJson != null) {
                                // The settings are stored first and then applied, so apply sees
                                // the new values.
                                AppSettings.getInstance().setAppSettings(appJson);
                                AppSettings.getInstance().apply();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Malformed JSON goes through onFailure, so it is logged and the refresh is
                    // postponed just like a network error.
                    onFailure(call, e);
                }
            }
        }

        @Override
        public void onFailure(com.bytedance.retrofit2.b_2<String> call, Throwable throwable) {
            com.ss.android.agilelogger.a_2.a(TAG, throwable);
            AppSettings.getInstance().postponeRefresh(REFRESH_DURATION);
        }
    };
}
