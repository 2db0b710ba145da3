/*
 * Hands the account framework the binder of an AccountAuthenticator built once in onCreate. onBind
 * depends on onCreate having already run, which the service lifecycle ensures.
 */
package com.gallarix.feed.account.alive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {
    private AccountAuthenticator authenticator;

    @Override
    public void onCreate() {
        authenticator = new AccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
