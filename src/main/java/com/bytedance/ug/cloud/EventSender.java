/*
 * Event sink that passes every event to the process-wide ReportSink, fetched from ReporterProvider
 * on each send.
 */
package com.bytedance.ug.cloud;

import org.json.JSONObject;

class EventSender implements EventSink{

    private final String appKey ;
    private final String appSecret;

    EventSender(String appKey,String appSecret){
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    @Override
    public void sendEvent(String event, JSONObject jsonObject) {
        ReporterProvider.getInstance().report(event,jsonObject);
    }
}
