// Stand-in for the push SDK's message receiver service (private SDK, not served by any registry): the push channel (deliver) hands each message to the started receiver.
package com.ss.android.newmedia.message;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class MessageReceiverService extends Service {
    private static MessageReceiverService sReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        sReceiver = this;
    }

    @Override
    public void onDestroy() {
        if (sReceiver == this) {
            sReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        a(this, intent);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** One message from the push channel: its id, its JSON, the log type and the referrer. */
    public void a(Context context, int msgId, String rawMsg, int appMsgLogType, String refer) {
    }

    protected void a(Context context, Intent intent) {
    }

    /** The push channel: hands a message to the started receiver; false when none is started. */
    public static boolean deliver(int msgId, String rawMsg) {
        MessageReceiverService receiver = sReceiver;
        if (receiver == null) {
            return false;
        }
        receiver.a(receiver, msgId, rawMsg, 0, null);
        return true;
    }
}
