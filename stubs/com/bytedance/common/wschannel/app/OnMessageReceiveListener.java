// Stand-in for the WsChannel SDK's listener (not served by any registry): hears connection changes and messages.
package com.bytedance.common.wschannel.app;

import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import org.json.JSONObject;

public interface OnMessageReceiveListener {
    void onReceiveConnectEvent(ConnectEvent event, JSONObject data);

    void onReceiveMsg(WsChannelMsg msg);
}
