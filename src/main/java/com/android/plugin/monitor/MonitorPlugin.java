/*
 * Receives calls from Dart over a method channel and turns their arguments into calls on
 * monitoring, crash and log-upload libraries. String arguments that hold JSON are parsed into
 * JSONObject values before forwarding, a missing status becomes 0, and maps pass through
 * unchanged. The handler keeps no fields, so calls never depend on one another, and registerWith
 * must run before any call can arrive. Log uploads are checked on the calling thread, then flushed
 * and sent on a pool thread.
 */
package com.android.plugin.monitor;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.crash.CrashCallback;
import com.bytedance.crash.CrashReporter;
import com.bytedance.framwork.core.monitor.MonitorLogUploader;
import com.bytedance.framwork.core.monitor.MonitorReporter;
import com.ss.android.agilelogger.ALog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.Map;

import org.json.JSONObject;

/**
 * Bridges calls on the "monitor" Flutter channel to MonitorReporter, CrashReporter and ALog
 * uploads. Each branch answers the result once. Most answer at once, but "reportDartErrorDetails"
 * and "uploadALog" answer later, from a callback or, after the pool work, on the main thread.
 */
public class MonitorPlugin implements MethodChannel.MethodCallHandler {
    /**
     * Plugin registration.
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        // The channel name must match the one the Dart side opens; calls made under any other name
        // never reach this handler.
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "monitor");
        // The handler holds no state, so one fresh instance per registration is enough.
        channel.setMethodCallHandler(new MonitorPlugin());
    }

    /**
     * Dispatches on call.method through a chain of string comparisons where the first match wins.
     * Arguments are cast to the types expected from Dart, so a value of another type throws a
     * ClassCastException out of this method before any answer is sent.
     */
    @Override
    public void onMethodCall(MethodCall call, final MethodChannel.Result result) {
        if (call.method.equals("monitorCommonLog")) {
            String logType = (String) call.argument("logType");
            String extJsonStr = (String) call.argument("extJsonStr");

            // Any exception while parsing, such as malformed text, is swallowed and leaves this
            // null, so the log is still reported, just without extra fields.
            JSONObject extJsonObject = null;
            try {
                extJsonObject = new JSONObject(extJsonStr);
            } catch (Exception e) {
            }
            MonitorReporter.monitorCommonLog(logType, extJsonObject);
            result.success(null);
        } else if (call.method.equals("monitorStatusRate")) {
            String serviceName = (String) call.argument("serviceName");
            Integer status = (Integer) call.argument("status");
            String extJsonStr = (String) call.argument("extJsonStr");

            JSONObject extJsonObject = null;
            try {
                extJsonObject = new JSONObject(extJsonStr);
            } catch (Exception e) {
            }
            // An absent status is sent as 0; for example, a call carrying only serviceName and
            // extJsonStr reports status 0.
            MonitorReporter.monitorStatusRate(serviceName, status == null ? 0 : status.intValue(), extJsonObject);
            result.success(null);
        } else if (call.method.equals("monitorDuration")) {
            String serviceName = (String) call.argument("serviceName");
            String durationJsonStr = (String) call.argument("durationJsonStr");
            String extJsonStr = (String) call.argument("extJsonStr");

            // Each JSON argument is parsed on its own, so one bad string nulls only that object
            // while the others still go through.
            JSONObject durationJsonObject = null;
            try {
                durationJsonObject = new JSONObject(durationJsonStr);
            } catch (Exception e) {
            }
            JSONObject extJsonObject = null;
            try {
                extJsonObject = new JSONObject(extJsonStr);
            } catch (Exception e) {
            }
            MonitorReporter.monitorDuration(serviceName, durationJsonObject, extJsonObject);
            result.success(null);
        } else if (call.method.equals("monitorStatusAndDuration")) {
            String serviceName = (String) call.argument("serviceName");
            Integer status = (Integer) call.argument("status");
            String durationJsonStr = (String) call.argument("durationJsonStr");
            String extJsonStr = (String) call.argument("extJsonStr");

            JSONObject durationJsonObject = null;
            try {
                durationJsonObject = new JSONObject(durationJsonStr);
            } catch (Exception e) {
            }
            JSONObject extJsonObject = null;
            try {
                extJsonObject = new JSONObject(extJsonStr);
            } catch (Exception e) {
            }
            MonitorReporter.monitorStatusAndDuration(serviceName, status == null ? 0 : status.intValue(), durationJsonObject, extJsonObject);
            result.success(null);
        } else if (call.method.equals("monitorPerformance")) {
            String serviceName = (String) call.argument("serviceName");
            String metricSwitchName = (String) call.argument("metricSwitchName");
            String extraValuesJsonStr = (String) call.argument("extraValuesJsonStr");
            String extraStatusJsonStr = (String) call.argument("extraStatusJsonStr");
            String extJsonStr = (String) call.argument("extJsonStr");

            // Three separate parse attempts: valid extraValues with a malformed extraStatus
            // forwards the first object and null for the second.
            JSONObject extraValuesJsonObject = null;
            try {
                extraValuesJsonObject = new JSONObject(extraValuesJsonStr);
            } catch (Exception e) {
            }
            JSONObject extraStatusJsonObject = null;
            try {
                extraStatusJsonObject = new JSONObject(extraStatusJsonStr);
            } catch (Exception e) {
            }
            JSONObject extJsonObject = null;
            try {
                extJsonObject = new JSONObject(extJsonStr);
            } catch (Exception e) {
            }
            MonitorReporter.monitorPerformance(serviceName, metricSwitchName, extraValuesJsonObject, extraStatusJsonObject, extJsonObject);
            result.success(null);
        } else if (call.method.equals("reportDartError")) {

            // The stack arrives under the key "error" here, unlike the details branch, which reads
            // "stack".
            String stack = (String) call.argument("error");

            CrashReporter.reportDartError(stack);

            result.success(null);
        } else if ("reportDartErrorDetails".equals(call.method)) {

            String stack = (String) call.argument("stack");
            // Unchecked casts; the maps go to the crash reporter as they arrive, and a missing key
            // gives null.
            Map<String, Object> customData = (Map<String, Object>) call.argument("customData");
            Map<String, Object> customLongData = (Map<String, Object>) call.argument("customLongData");

            // No answer is sent here; the result completes only when the crash reporter calls
            // onReported, with its flag as the value, so the Dart future waits on that callback.
            CrashReporter.reportDartErrorDetails(stack, customData, customLongData, new CrashCallback() {
                @Override
                public void onReported(boolean isOK) {
                    result.success(isOK);
                }
            });

        } else if ("monitorEvent".equals(call.method)) {
            String serviceName = (String) call.argument("serviceName");
            String category = (String) call.argument("category");
            String metric = (String) call.argument("metric");
            String extraLog = (String) call.argument("extraLog");

            // category, metric and extraLog are parsed separately; a failure in one leaves only
            // that object null.
            JSONObject categoryJsonObject = null;
            try {
                categoryJsonObject = new JSONObject(category);
            } catch (Exception e) {
            }
            JSONObject metricJsonObject = null;
            try {
                metricJsonObject = new JSONObject(metric);
            } catch (Exception e) {
            }
            JSONObject extraLogJsonObject = null;
            try {
                extraLogJsonObject = new JSONObject(extraLog);
            } catch (Exception e) {
            }
            MonitorReporter.monitorEvent(serviceName, categoryJsonObject, metricJsonObject, extraLogJsonObject);

            result.success(null);
        } else if ("uploadALog".equals(call.method)) {

            // call.argument infers its return type from these declarations, so no explicit casts
            // are needed.
            final String scene = call.argument("scene");
            final Long beginTime = call.argument("beginTime");
            final Long endTime = call.argument("endTime");


            // All three are required; answering with an error and returning keeps the upload from
            // running with a partial time range.
            if (scene == null || beginTime == null || endTime == null) {
                result.error("ArgumentException", "Arguments should not be null.", null);
                return;
            }

            // The log directory is checked up front so a missing configuration fails at once, not
            // after the flush delay.
            if (ALog.sConfig == null || TextUtils.isEmpty(ALog.sConfig.getLogDirPath())) {
                String msg = ALog.sConfig == null ? "ALog.sConfig is null" : "Alog logDirPath is empty!";
                String log = "[uploadAlogInternal] Error : " + msg;
                ALog.logError("ContentValues", log);
                result.error("FileNotFoundException", log, null);
                return;
            }

            // Flushing and the one second sleep block, so they run on the AsyncTask pool instead
            // of the calling thread. The result is answered back on the main thread.
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Both flushes run before the sleep so buffered entries are written out
                        // before the upload reads the directory.
                        ALog.flush();
                        ALog.syncFlush();
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        ALog.logException("ContentValues", "[uploadAlogInternal] Error in flush Alog to file!", e);
                        // Failures are answered on the main thread just like success, and the
                        // return skips the upload.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                result.error("ContentValues", "[uploadAlogInternal] Error in flush Alog to file!", null);
                            }
                        });
                        return;
                    }

                    // Both times go through integer division by 1000, so a beginTime of 5999 is
                    // sent as 5. The directory is read again from ALog.sConfig here.
                    MonitorLogUploader.uploadLogs(ALog.sConfig.getLogDirPath(), beginTime / 1000, endTime / 1000, scene, null);
                    // The answer is true as soon as uploadLogs returns, since null is passed in
                    // place of a callback and nothing else is checked.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            result.success(true);
                        }
                    });
                }
            });
        } else {
            // Unknown names get notImplemented so the Dart call fails with a
            // missing-implementation error instead of waiting forever.
            result.notImplemented();
        }
    }

}
