/*
 * Broadcast receiver for three actions. A package being added or removed starts task c on a new
 * thread. A connectivity change reaches the wake call only for a connected network that is neither
 * MMS nor SUPL and not flagged as having no connectivity, while user-present goes there directly.
 * Both wake paths are skipped when b_2.i() returns true, and any throwable, including one from a
 * null action, is caught.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jiguang.wakesdk.a.a.c;
import cn.jiguang.wakesdk.b_2;

public class WakeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_PACKAGE_ADDED) || action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                new Thread(new c(context)).start();
            } else if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The extra can be absent, and the null check then ends handling early.
                NetworkInfo activeNetInfo = (NetworkInfo)
                        intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (activeNetInfo == null) {
                    return;
                }
                if (ConnectivityManager.TYPE_MOBILE_MMS == activeNetInfo.getType()) {
                    return;
                }
                if (ConnectivityManager.TYPE_MOBILE_SUPL == activeNetInfo.getType()) {
                    return;
                }
                if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
                    return;
                }
                // Connecting, disconnected and every other state return here, so only CONNECTED
                // falls through.
                if (NetworkInfo.State.CONNECTED != activeNetInfo.getState()) {
                    if (NetworkInfo.State.DISCONNECTED == activeNetInfo.getState()) {
                    }
                    return;
                }
                if (!b_2.i()) {
                    cn.jiguang.wakesdk.c.a_2.a().a(context);
                }
            } else if (action.equals(Intent.ACTION_USER_PRESENT)) {
                if (!b_2.i()) {
                    cn.jiguang.wakesdk.c.a_2.a().a(context);
                }
            }
        } catch (Throwable e) {

        }
    }
}
