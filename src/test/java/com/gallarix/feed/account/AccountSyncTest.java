package com.gallarix.feed.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;

import com.gallarix.feed.AppInitializer;
import com.gallarix.feed.MainApplication;
import com.gallarix.feed.account.alive.AccountSyncService;
import com.gallarix.feed.push.MessageHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The consent init adds the keep-alive account with its hourly sync; a sync of its service starts the push service. */
@RunWith(RobolectricTestRunner.class)
public class AccountSyncTest {
    private static final String AUTHORITY = "com.ss.android.account.AccountProvider1638";

    @Test
    public void consentAddsTheAccountAndItsSyncStartsThePushService() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        CountDownLatch booted = new CountDownLatch(1);
        app.addBootListener((observable, arg) -> booted.countDown());
        assertTrue("boot finished", app.bootFinish() || booted.await(20, TimeUnit.SECONDS));
        AppInitializer.INSTANCE.initLate(app, true);

        Account[] accounts = AccountManager.get(app).getAccountsByType(app.getPackageName());
        assertEquals(1, accounts.length);
        assertEquals(3600, ContentResolver.getPeriodicSyncs(accounts[0], AUTHORITY).get(0).period);

        Intent bind = new Intent("android.content.SyncAdapter").setPackage(app.getPackageName());
        assertEquals(AccountSyncService.class.getName(), app.getPackageManager().resolveService(bind, 0).serviceInfo.name);
        while (shadowOf(app).getNextStartedService() != null) {
            // the boot's own service starts
        }
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.setupService(AccountSyncService.class).onBind(bind));
        ShadowBinder.setCallingUid(Process.SYSTEM_UID); // the sync manager
        adapter.startSync(null, AUTHORITY, accounts[0], new Bundle());
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull(started);
        assertEquals(MessageHandler.class.getName(), started.getComponent().getClassName());
    }
}
