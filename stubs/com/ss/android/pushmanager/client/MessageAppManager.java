// Stand-in for the push SDK's message app manager (private SDK, not served by any registry): records no push event.
package com.ss.android.pushmanager.client;

import android.content.Context;

import org.json.JSONObject;

public class MessageAppManager {
    private static final MessageAppManager sInstance = new MessageAppManager();

    public static MessageAppManager inst() { return sInstance; }

    public void trackClickPush(Context context, int msgId, boolean fromPush, String postBack, JSONObject extra) { }

    public void trackPush(Context context, int messageFrom, String messageExtra) { }
}
