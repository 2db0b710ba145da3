package com.gallarix.framework.metainfo.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.LocalBroadcastManager;

import com.gallarix.framework.app.AppContextDelegate;
import com.gallarix.framework.metainfo.service.CommonService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-process broadcasts over LocalBroadcastManager. Sub-thread receivers get onReceive on a worker
 * thread instead of the main thread. It is registered as a framework service, so it is a
 * CommonService.
 */
public class LocalBroadcastManagerWrapper extends CommonService {
    private final Map<BroadcastReceiver, BroadcastReceiver> mSubThreadReceivers = new ConcurrentHashMap<>();
    private Handler mSubThreadHandler;

    public static LocalBroadcastManagerWrapper getInstance() {
        return WrapperCreator.sInstance;
    }

    private LocalBroadcastManager getManager() {
        return LocalBroadcastManager.getInstance(AppContextDelegate.getInstance());
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        getManager().registerReceiver(receiver, filter);
    }

    public void registerSubThreadReceiver(final BroadcastReceiver receiver, IntentFilter filter) {
        BroadcastReceiver proxy = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                getSubThreadHandler().post(() -> receiver.onReceive(context, intent));
            }
        };
        mSubThreadReceivers.put(receiver, proxy);
        getManager().registerReceiver(proxy, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        BroadcastReceiver proxy = mSubThreadReceivers.remove(receiver);
        getManager().unregisterReceiver(proxy != null ? proxy : receiver);
    }

    private synchronized Handler getSubThreadHandler() {
        if (mSubThreadHandler == null) {
            HandlerThread thread = new HandlerThread("LocalBroadcastSubThread");
            thread.start();
            mSubThreadHandler = new Handler(thread.getLooper());
        }
        return mSubThreadHandler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onDestroy(Bundle savedInstanceState) {
    }

    private static class WrapperCreator {
        private static LocalBroadcastManagerWrapper sInstance = new LocalBroadcastManagerWrapper();
    }
}
