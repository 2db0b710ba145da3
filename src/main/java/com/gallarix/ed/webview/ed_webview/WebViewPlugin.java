/*
 * Flutter plugin for the ed_webview channel. registerWith stores the channel in a static field
 * along with the application context. The one handled method, open_web_view, starts WebActivity
 * with the call's arguments as intent extras. WebActivity later reports closing over the same
 * static channel.
 */
package com.gallarix.ed.webview.ed_webview;

import android.content.Context;
import android.content.Intent;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class WebViewPlugin implements MethodChannel.MethodCallHandler {
  private static Context appContext;
  public static MethodChannel channel;
  /** Plugin registration. */
  public static void registerWith(PluginRegistry.Registrar registrar) {
   // Each registration replaces the shared channel that WebActivity uses for close callbacks.
   channel = new MethodChannel(registrar.messenger(), "ed_webview");
    channel.setMethodCallHandler(new WebViewPlugin());
    appContext = registrar.context().getApplicationContext();
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    if (call.method.equals("open_web_view")) {
      openWebView(call);
      // Success is reported right away; it does not wait for the page to load or close.
      result.success(null);
    } else {
      result.notImplemented();
    }
  }

  private void openWebView(MethodCall call) {
    String url = call.argument("web_url");
    String userAgent = call.argument("userAgent");
    String close_call_back = call.argument("close_call_back");
    boolean isDebugMode = call.argument("isDebugMode");
    Intent intent = new Intent(appContext,WebActivity.class);
    intent.putExtra("web_url",url);
    intent.putExtra("userAgent",userAgent);
    intent.putExtra("close_call_back",close_call_back);
    intent.putExtra("isDebugMode",isDebugMode);
    // NEW_TASK is needed because the activity is started from the application context, not from an
    // Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (appContext != null){
      appContext.startActivity(intent);
    }
  }
}
