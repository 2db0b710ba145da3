/*
 * Sends native events to Flutter over an event channel, holding back an event that arrives before
 * Flutter listens. attach creates the channel and marks it listening; onListen stores the sink and
 * flushes the held event on the main thread; onCancel and detach clear the sink and channel. One
 * shared instance, reached through getInstance, holds this state.
 */
package com.gallarix.feed.plugin;

import android.text.TextUtils;

import com.gallarix.feed.MainApplication;
import com.ss.android.agilelogger.ALog;

import io.flutter.plugin.common.EventChannel;
import io.flutter.view.FlutterView;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理EventChannel
 */
public class EventChannelManager {

    /**
     * Set by attach before any sink exists, so sends must also check that the sink is non-null.
     */
    private boolean listening = false;
    private EventChannel.EventSink eventSink;
    private EventChannel channel;
    /**
     * Only one event is held: a second send before Flutter listens replaces the first.
     */
    private EventPayload pendingEvent;

    public static EventChannelManager getInstance() {
        return EventChannelManager.InstanceHolder.INSTANCE;
    }

    public void attach(FlutterView view) {
        listening = true;
        channel = new EventChannel(view, "com.renrazo/ol_event_channel");
        channel.setStreamHandler(
                new EventChannel.StreamHandler() {

                    @Override
                    public void onListen(Object o, EventChannel.EventSink eventSink) {
                        ALog.c("OLEventChannel", "native mEventChannel receive onListen");
                        // 连接中转站和接收方
                        EventChannelManager.this.eventSink = eventSink;
                        // 检查未发送的事件
                        if (pendingEvent != null) {
                            // 发送消息事件
                            ALog.c("OLEventChannel", "native mEventChannel send event = " + pendingEvent.toString());
                            // The held event is read when the posted task runs, not at this point,
                            // and the field is cleared afterwards.
                            MainApplication.INSTANCE.getMainHandler().post(() -> sendPendingEvent());
                        }
                    }

                    @Override
                    public void onCancel(Object o) {
                        channel = null;
                        eventSink = null;
                        listening = false;
                    }

                    private void sendPendingEvent() {
                        if (eventSink != null) {
                            eventSink.success(pendingEvent.data);
                        }
                        pendingEvent = null;
                    }
                }
        );
    }

    public void detach() {
        eventSink = null;
        // 释放channel
        channel = null;
        // 断开channel
        listening = false;
    }

    public void sendDeviceId(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            EventPayload event = new EventPayload("deviceId", deviceId);
            // Both checks must hold: with a channel attached but no listener yet, the event is
            // held instead of lost.
            if (listening && eventSink != null) {
                MainApplication.INSTANCE.getMainHandler().post(() -> dispatchEvent(event));
            } else {
                pendingEvent = event;
            }
        }
    }

    private void dispatchEvent(EventPayload event) {
        ALog.c("FeedRouter", "native dispatchDeviceId event = " + event.toString());
        if (eventSink != null) {
            eventSink.success(event.data);
        }
    }

    /**
     * Holder class: the instance is built when getInstance first touches it.
     */
    private static class InstanceHolder {
        private static EventChannelManager INSTANCE = new EventChannelManager();
    }

    private static class EventPayload {

        Map data;

        /**
         * Builds a one-entry map, for example {"deviceId": id}, which is what Flutter receives.
         */
        EventPayload(String key, Object value) {
            data = new HashMap();
            data.put(key, value);
        }
    }
}
