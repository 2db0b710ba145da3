/*
 * Turns each action result into a numbered ActionRecord, reports it as an event and then passes it
 * to every listener. The constructor fixes the setup: a LogListener always, one extra listener
 * chosen by listenerType when enableLog is on, and an EventSender as the sink. dispatch fills the
 * record from the options and the call arguments, sends its JSON through the sink and then calls
 * the listeners in the order they were added.
 */
package com.bytedance.ug.cloud;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

class ActionDispatcher implements ActionHandler {


    private final CloudOptions options;
    /**
     * Copy-on-write, so dispatch walks a snapshot, and a listener added while a dispatch is
     * running neither throws nor joins that pass.
     */
    private List<ActionListener> listeners = new CopyOnWriteArrayList<>();
    private EventSink eventSink ;

    /**
     * Shared by all threads that dispatch; addAndGet gives each record a distinct id, starting at
     * 1.
     */
    private AtomicInteger counter = new AtomicInteger(0);


    ActionDispatcher(CloudOptions options) {

        this.options = options;

        /**
         * 默认log
         */
        addListener(new LogListener(this.options.appKey));

        /**
         * 调试Listener
         */
        if (this.options.enableLog) {
            ActionListener listener = createListener(this.options);
            if (null != listener) {
                addListener(listener);
            }
        }

        /**
         * 上报数据的类型
         */
        eventSink = new EventSender(this.options.appKey,this.options.appSecret);
    }


    /**
     * 按配置的类型创建调试Listener, 未知类型返回null
     */
    @Nullable
    private ActionListener createListener(CloudOptions options) {
        switch (options.listenerType) {
            case 1:
                return new ToastListener(options.context,options.appKey);
            case 2:
                return new MainThreadCrashListener();
            default:
                return null;
        }
    }


    public ActionHandler addListener(ActionListener listener) {
        listeners.add(listener);

        return this;
    }

    @Override
    public void dispatch(String action, int errorCode, String message, JSONObject extra) {

        String errMsg = message;
        // A failure with a null or empty message gets a fixed fallback text; a success (code 0)
        // keeps its message even when it is empty.
        if( errorCode != 0 && TextUtils.isEmpty(message)){
            errMsg = "其他错误";
        }

        int id = counter.addAndGet(1);
        ActionRecord record = new ActionRecord(id);
        record.appKey = this.options.appKey;
        record.appSecret = this.options.appSecret;
        record.action = action;
        record.code = errorCode;
        record.extra = extra;
        record.message = errMsg;
        record.timestamp = String.valueOf(System.currentTimeMillis());

        /**
         * 上报数据
         */
        eventSink.sendEvent("ug_sdk_action_check", record.toJson());


        /**
         * 通知listener 处理
         */
        for (ActionListener listener : listeners) {
            // A listener that throws stops the ones after it, but by then the event has already
            // been sent.
            listener.onResult(record);
        }

    }
}
