/*
 * Connects the "data_center" Flutter channel to one private SharedPreferences file, so Dart and
 * native code read and write the same store. One lazily created instance holds the preferences:
 * register binds that instance, and getIntValue gives native code the same data. Writes commit
 * synchronously and answer text such as "putString result:true", or the exception message on
 * failure. Reads fall back to an empty string or 0.
 */
package com.gallarix.feed.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.base.app.AppHelper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class DataCenterPlugin extends BaseMethodCallHandler {

    /**
     * Created on the first getInstance call. The constructor reads AppHelper's application, so
     * that must be available by then.
     */
    private static DataCenterPlugin instance;
    SharedPreferences prefs;

    private static String TAG = "DataCenterPlugin";

    private static String LANDING_SHOWN_VERSION_KEY = "new_landing_shown_ver";

    private DataCenterPlugin() {
        prefs = AppHelper.getApplication().getSharedPreferences("data_center", Context.MODE_PRIVATE);
    }

    /**
     * Every call after the first returns the same instance, and so the same preferences file.
     */
    public static DataCenterPlugin getInstance() {
        if (instance == null) {
            instance = new DataCenterPlugin();
        }

        return instance;
    }

    public static void register(PluginRegistry.Registrar registrar) {
        final MethodChannel channel = new MethodChannel(registrar.messenger(), "data_center");
        DataCenterPlugin dataCenterPlugin = DataCenterPlugin.getInstance();
        channel.setMethodCallHandler(dataCenterPlugin);
    }

    @Override
    public void handleMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if ("putString".equals(methodCall.method)) {
            putString(methodCall, result);
        } else if("getString".equals(methodCall.method)) {
            getString(methodCall, result);
        } else if("putInt".equals(methodCall.method)) {
            putInt(methodCall, result);
        } else if("getInt".equals(methodCall.method)) {
            getInt(methodCall, result);
        } else if("putStringExternal".equals(methodCall.method)) {
            putStringExternal(methodCall, result);
        } else if("getStringExternal".equals(methodCall.method)) {
            getStringExternal(methodCall, result);
        } else {
            result.notImplemented();
        }
    }

    private void putString(MethodCall methodCall, MethodChannel.Result result) {
        try {
            String key = methodCall.argument("key");
            String value = methodCall.argument("value");

            // commit writes synchronously and its boolean is appended, so Dart gets either
            // "putString result:true" or "putString result:false".
            result.success("putString result:" + prefs.edit().putString(key,value).commit());
        } catch (Exception e) {
            e.printStackTrace();
            result.success(e.getMessage());
        }
    }

    private void getString(MethodCall methodCall, MethodChannel.Result result) {
        try {
            String key = methodCall.argument("key");
            result.success(prefs.getString(key,""));
        } catch (Exception e) {
            e.printStackTrace();
            result.success("");
        }
    }

    private void putInt(MethodCall methodCall, MethodChannel.Result result) {
        try {
            String key = methodCall.argument("key");
            // The value must arrive as an Integer. A Dart int beyond 32 bits arrives as a Long
            // under the standard codec and makes this cast throw, so Dart receives the exception
            // message.
            int value = (int) methodCall.argument("value");

            result.success("putInt result:" + prefs.edit().putInt(key,value).commit());
        } catch (Exception e) {
            e.printStackTrace();
            result.success(e.getMessage());
        }
    }

    private void getInt(MethodCall methodCall, MethodChannel.Result result) {
        try {
            String key = methodCall.argument("key");
            // An absent key answers 0, the same as a stored 0.
            result.success(prefs.getInt(key, 0));
        } catch (Exception e) {
            e.printStackTrace();
            result.success(0);
        }
    }

    /**
     * Native-side read of the same store, with a default chosen by the caller.
     */
    public int getIntValue(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    private void putStringExternal(MethodCall methodCall, MethodChannel.Result result) {
        try {
            String key = methodCall.argument("key");
            String value = methodCall.argument("value");

            // Writes to the landing-shown version key are refused and answer "putStringExternal
            // result:false". Every other key is written as in putString.
            if(LANDING_SHOWN_VERSION_KEY.equals(key)) {
                result.success("putStringExternal result:" + false);
            } else {
                result.success("putStringExternal result:" + prefs.edit().putString(key,value).commit());
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.success(e.getMessage());
        }
    }

    private void getStringExternal(MethodCall methodCall, MethodChannel.Result result) {
        try {
            String key = methodCall.argument("key");
            // That key always reads as empty through this method, even when putString has stored a
            // value under it.
            if (LANDING_SHOWN_VERSION_KEY.equals(key)) {
                result.success("");
            } else {
                result.success(prefs.getString(key, ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.success("");
        }
    }

}
