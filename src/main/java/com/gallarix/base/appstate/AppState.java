package com.gallarix.base.appstate;

import android.content.Context;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

/**
 * App-state analytics, started only in debug builds: until init() runs there is none.
 */
public class AppState {
    private static Analytics sAnalytics;

    public static void init() {
        if (sAnalytics == null) {
            sAnalytics = new Analytics();
        }
    }

    public static Analytics getAnalytics() {
        return sAnalytics;
    }

    public static class Analytics {
        private Context mContext;

        public void start(Context context, String appId, JSONObject options) {
            mContext = context.getApplicationContext();
        }

        public void initialize(Context context) {
            mContext = context.getApplicationContext();
        }

        /**
         * Crashes go out as the misc log "crash".
         */
        public void reportCrash(JSONObject crash) {
            if (mContext != null) {
                AppLog.recordMiscLog(mContext, "crash", crash);
            }
        }
    }
}
