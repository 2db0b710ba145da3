package com.gallarix.framework.metainfo.broadcastReceiver;

import android.content.BroadcastReceiver;

import com.gallarix.framework.metainfo.BaseDescription;

/**
 * A local broadcast receiver entry: the receiver class, the actions it listens to and whether it
 * runs on the sub thread.
 */
public class BroadcastReceiverDescription extends BaseDescription<BroadcastReceiver> {
    private final String[] mMsgCode;
    private final boolean mSubThread;
    private boolean mHasRegisted;

    public BroadcastReceiverDescription(String className, String[] msgCode, boolean subThread, ClassLoader classLoader) {
        super(className, classLoader);
        mMsgCode = msgCode;
        mSubThread = subThread;
    }

    public String[] getMsgCode() {
        return mMsgCode;
    }

    public boolean isSubThread() {
        return mSubThread;
    }

    public boolean hasRegisted() {
        return mHasRegisted;
    }

    public void setHasRegisted(boolean hasRegisted) {
        mHasRegisted = hasRegisted;
    }
}
