// Stand-in for the WsChannel SDK's connection event (not served by any registry): the new connection state.
package com.bytedance.common.wschannel.event;

public class ConnectEvent {
    public final int state;

    public ConnectEvent(int state) {
        this.state = state;
    }
}
