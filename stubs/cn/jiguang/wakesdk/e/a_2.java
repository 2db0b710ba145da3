// Stand-in for the wake SDK's logger (private SDK, not served by any registry): hands lines to android.util.Log.
package cn.jiguang.wakesdk.e;

public class a_2 {
    public static void a(String tag, String msg) { android.util.Log.d(tag, msg); }
}
