/*
 * Serves Flutter calls on the "alog" channel by reading the tag and message arguments, passing
 * them to an ALog method chosen by the call name, and then answering the caller with null.
 */
package com.bytedance.android.alog;

import com.ss.android.agilelogger.ALog;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class AlogPlugin implements MethodChannel.MethodCallHandler {

  public static void register(PluginRegistry.Registrar registrar) {
    MethodChannel methodChannel = new MethodChannel(registrar.messenger(), "alog");
    AlogPlugin plugin = new AlogPlugin();
    methodChannel.setMethodCallHandler(plugin);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    String tag = call.argument("tag");
    String message = call.argument("message");

    if ("alog_debug".equals(call.method)) {
      ALog.b(tag, message);
    } else if ("alog_info".equals(call.method)) {
      ALog.c(tag, message);
    } else if ("alog_warn".equals(call.method)) {
      ALog.d(tag, message);
    } else if ("alog_error".equals(call.method)) {
      ALog.e(tag, message);
    } else if ("alog_fatal".equals(call.method)) {
      ALog.e(tag, message);
    } else if ("alog_verbose".equals(call.method)) {
      ALog.a(tag, message);
    } else {
      result.notImplemented();
      // Returning here keeps the result from being answered twice, since notImplemented has
      // already replied.
      return;
    }
    result.success(null);
  }
}
