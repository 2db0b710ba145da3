/*
 * Registers an account for this app and ties it to one fixed sync authority. The account is named
 * after the app label and typed with the package name. If the stored interval is positive, the
 * account is made syncable with automatic and periodic sync at that interval; otherwise it is
 * marked not syncable. Every failure is printed and swallowed, so callers never see an exception.
 */
package com.gallarix.feed.account.alive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

public class AccountSyncHelper {

   public static void setupAccount(Context context) {
        if(context == null) {
            return;
        }
        try {
            String packageName = context.getPackageName();
            // The label is resolved through labelRes as a string resource. An app whose label has
            // no resource id makes getString throw, which ends in the catch below.
            String accountName = context.getString(context.getApplicationInfo().labelRes);
            if(TextUtils.isEmpty(accountName) || TextUtils.isEmpty(packageName)) {
                return;
            }
            Account account = new Account(accountName, packageName);
            AccountManager accountManager = AccountManager.get(context);
            // The boolean from addAccountExplicitly is ignored. When the account already exists,
            // the call adds nothing, but the sync settings below are still applied again.
            accountManager.addAccountExplicitly(account, null, null);
            // The interval is read from preferences twice and passed unchanged as seconds. With
            // the default of 3600, a periodic sync is requested about once an hour.
            if (getSyncIntervalSeconds(context) > 0) {
                int intervalTime = getSyncIntervalSeconds(context);
                ContentResolver.setIsSyncable(account, "com.ss.android.account.AccountProvider1638", 1);
                ContentResolver.setSyncAutomatically(account, "com.ss.android.account.AccountProvider1638", true);
                ContentResolver.addPeriodicSync(account, "com.ss.android.account.AccountProvider1638", new Bundle(), intervalTime);
            } else {
                ContentResolver.setIsSyncable(account, "com.ss.android.account.AccountProvider1638", 0);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static int getSyncIntervalSeconds(Context context) {
        //从SharedPreferences中读取同步时间间隔（秒），默认3600
        //如果这个值不大于0，则关闭周期同步
        SharedPreferences sp = context.getApplicationContext().getSharedPreferences("app_setting", Context.MODE_MULTI_PROCESS);
        return sp.getInt("tt_account_syn_interval_second", 3600);
    }
}
