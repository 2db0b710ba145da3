/*
 * Starts a push-handling service each time the sync framework runs a sync for this adapter. The
 * sync itself does nothing with the account, extras or provider, so the service start is its only
 * effect.
 */
package com.gallarix.feed.account.alive;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;

public class AccountSyncAdapter extends AbstractThreadedSyncAdapter {
    public AccountSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        startPushService();
    }

    private void startPushService() {
        if (getContext() == null) {
            return;
        }
        try {
            // The service class is looked up by name at run time. Any failure is swallowed by the
            // catch and the sync still completes: a missing class, a null-related error or a
            // refused start.
            Intent intent = new Intent(getContext(), Class.forName("com.gallarix.feed.push.MessageHandler"));
            getContext().startService(intent);
        } catch (Throwable throwable) {

        }
    }
}
