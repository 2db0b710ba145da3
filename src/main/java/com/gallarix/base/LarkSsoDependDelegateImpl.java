/*
 * Implements SyncProvider by passing each call to shared app helpers. Support comes from f.b() and
 * readiness from the AppConfig channel. The sync time is a long kept under the preference key
 * "lark_sso". Reset reopens the feed main activity, and values come from a router lookup.
 */
package com.gallarix.base;

import android.content.Context;
import android.content.Intent;

import com.bytedance.common.utility.f;
import com.bytedance.router.b.b;
import com.gallarix.base.app.AppConfig;
import com.gallarix.base.app.AppHelper;
import com.gallarix.base.callback.SyncProvider;
import com.gallarix.base.util.ActivityStackHelper;
import com.gallarix.base.util.PreferenceHelper;
import com.ss.android.agilelogger.ALog;

public class LarkSsoDependDelegateImpl  implements SyncProvider {

    private static final String TAG = "ILarkSSODependDelegateIml";

    @Override
    public boolean isSyncSupported(Context context) {
        ALog.b(TAG,"isDebugMode:");
        return f.b();
    }

    @Override
    public boolean isSyncReady(Context context) {
        ALog.b(TAG,"isLocalTest:");
        // True only when the channel is exactly "local_test". Before AppConfig.init runs, the
        // channel is still "local", so this returns false.
        return "local_test".equals(AppConfig.getInstance().k());
    }

    @Override
    public long getSyncTime() {
        ALog.b(TAG,"getLastSSOTimestamp:");
        return PreferenceHelper.getInstance(AppHelper.getApplication()).getLong("lark_sso");
    }

    @Override
    public void setSyncTime(long ssoTimeSeconds) {
        ALog.b(TAG,"saveSSOTimestamp:" + ssoTimeSeconds);
        // Uses the same "lark_sso" key as getSyncTime, so getSyncTime reads back what is written
        // here.
        PreferenceHelper.getInstance(AppHelper.getApplication()).putLong("lark_sso",ssoTimeSeconds);
    }

    @Override
    public void resetSync() {
        Intent intent = new Intent();
        String actionClassName = "com.gallarix.feed.MainActivity";
        intent.setClassName(AppHelper.getApplication(), actionClassName);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The intent is started from the current activity rather than the application, so no
        // NEW_TASK flag is set. REORDER_TO_FRONT brings an existing MainActivity forward instead
        // of stacking a new one.
        ActivityStackHelper.getInstance().getCurrentActivity().startActivity(intent);
    }

    @Override
    public String fetchSyncValue(String key) {
        try {
            ALog.b(TAG,"doGet:" + key);
            b result = com.bytedance.router.b.a.a(key, null);
            ALog.e(TAG, "doGet:" + result);
            // A null result throws here and goes to the catch, like any exception from the lookup,
            // so callers get an empty string on failure.
            return result.b;
        } catch (Exception e){
            ALog.b(TAG,e.toString());
            e.printStackTrace();
            return "";
        }
    }
}
