/*
 * Singleton relay that receives connection events and messages from the socket SDK and forwards
 * each to every listener currently registered. Listeners are added and removed through methods
 * synchronized on the instance. Both dispatch methods take the same lock and iterate a
 * copy-on-write list.
 */
package com.bytedance.flutter.wschannel;

import com.bytedance.common.wschannel.app.OnMessageReceiveListener;
import com.bytedance.common.wschannel.event.ConnectEvent;
import com.bytedance.common.wschannel.model.WsChannelMsg;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class WsChannelDispatcher implements OnMessageReceiveListener {


    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile WsChannelDispatcher instance;
    List<OnMessageReceiveListener> listeners = new CopyOnWriteArrayList<>();

    public static WsChannelDispatcher getInstance() {
        // First check skips the lock once the instance exists; the second check inside the lock
        // stops two racing threads from each creating one.
        if (instance == null){
            synchronized (WsChannelDispatcher.class){
                if (instance == null) {
                    instance = new WsChannelDispatcher();
                }
            }
        }
        return instance;
    }

    private WsChannelDispatcher() {
    }

    public synchronized void addListener(OnMessageReceiveListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(OnMessageReceiveListener listener) {
        // A null listener is ignored, so removing before any listener was added does nothing.
        if (listener != null) {
            listeners.remove(listener);
        }
    }


    @Override
    public void onReceiveConnectEvent(ConnectEvent state, JSONObject jsonObject) {
        // Holds the same lock as add and removeListener, so other threads cannot change the list
        // mid-dispatch. Callbacks run under this lock. Iteration walks a snapshot, so a listener
        // may register or unregister from its callback without stopping delivery.
        synchronized (this) {
            try {
                for (OnMessageReceiveListener listener : listeners) {
                    listener.onReceiveConnectEvent(state, jsonObject);
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceiveMsg(WsChannelMsg wsChannelMsg) {
        // Same locking and snapshot iteration as connection events, so each message reaches the
        // listeners in registration order.
        synchronized (this) {
            try {
                for (OnMessageReceiveListener listener : listeners) {
                    listener.onReceiveMsg(wsChannelMsg);
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            }
        }
    }
}
