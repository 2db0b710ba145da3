package com.gallarix.feed.account.alive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the one AccountSyncAdapter of the process for the system's sync manager.
 */
public class AccountSyncService extends Service {
    private static final Object LOCK = new Object();
    private static AccountSyncAdapter syncAdapter;

    @Override
    public void onCreate() {
        synchronized (LOCK) {
            if (syncAdapter == null) {
                syncAdapter = new AccountSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
