/*
 * Copies fields of a b object into a JSON object under fixed key names for reporting. Negative
 * times and byte counts are written as zero, while the other fields are copied as they are. A
 * JSONException is handed to a logging call instead of being thrown, so keys written before the
 * failure stay in the object.
 */
package com.gallarix.framework.fresco;

import com.bytedance.ttnet.b.b;

import org.json.JSONException;
import org.json.JSONObject;

public class TTNetHelper {

    public static void packageRequestParameters(b monitorData, JSONObject ret){
        // Either argument being null leaves the call with no effect and no error.
        if(monitorData == null || ret == null){
            return;
        }
        try {
            ret.put("requestStart", getValidData(monitorData.e));
            ret.put("responseBack", getValidData(monitorData.f));
            ret.put("completeReadResponse", getValidData(monitorData.g));
            ret.put("requestEnd", getValidData(monitorData.h));
            ret.put("recycleCount", monitorData.i);
            ret.put("timing_dns", getValidData(monitorData.j));
            ret.put("timing_connect", getValidData(monitorData.k));
            ret.put("timing_ssl", getValidData(monitorData.l));
            ret.put("timing_send", getValidData(monitorData.m));
            ret.put("timing_waiting", getValidData(monitorData.q));
            ret.put("timing_receive", getValidData(monitorData.o));
            ret.put("timing_total", getValidData(monitorData.r));
            ret.put("timing_isSocketReused", monitorData.p);
            ret.put("timing_totalSendBytes", getValidData(monitorData.s));
            ret.put("timing_totalReceivedBytes", getValidData(monitorData.t));
            ret.put("timing_remoteIP", monitorData.a);
            ret.put("download", monitorData.x);
        } catch (JSONException e) {
            com.bytedance.article.common.a.h.b.a(e, "api monitor error.");
        }
    }

    /**
     * Clamps negatives to zero: -1 becomes 0, while 250 stays 250.
     */
    private static long getValidData(long data){
        return data < 0 ? 0 : data;
    }
}
