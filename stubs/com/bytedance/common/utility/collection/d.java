// Stand-in for the common utility WeakHandler (not served by any registry): a Handler that passes messages to a weakly held receiver.
package com.bytedance.common.utility.collection;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class d extends Handler {
    private final WeakReference<a> mReceiver;

    public d(Looper looper, a receiver) {
        super(looper);
        mReceiver = new WeakReference<>(receiver);
    }

    @Override
    public void handleMessage(Message msg) {
        a receiver = mReceiver.get();
        if (receiver != null) {
            receiver.handleMsg(msg);
        }
    }

    public interface a {
        void handleMsg(Message msg);
    }
}
