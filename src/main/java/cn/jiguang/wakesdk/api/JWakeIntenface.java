/*
 * Public entry point: init copies one static flag into another, sets that second flag true, logs
 * the SDK version and queues a context-bound task on a single-thread executor. The crash-handler
 * methods call init first and then queue their own task on the same executor, so their tasks run
 * after init's task, in call order.
 */
package cn.jiguang.wakesdk.api;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JWakeIntenface {

    private static final String TAG = "JWakeIntenface";

    /**
     * 初始化唤醒
     */
    public synchronized static void init(Context context) {
        // Saves c's value from before this call into b, so after any second init b holds true.
        cn.jiguang.wakesdk.b_2.b = cn.jiguang.wakesdk.b_2.c;
        cn.jiguang.wakesdk.b_2.c = true;
        cn.jiguang.wakesdk.e.a_2.a(TAG, "init sdk version:1.2.1,build:104");
        INIT_EXECUTOR.execute(new cn.jiguang.wakesdk.d.a_2(context));
    }

    /**
     * 初始化后开启crash监听
     */
    public static void initCrashHandler(final Context context) {
        init(context);
        INIT_EXECUTOR.execute(new a_2(context));
    }

    /**
     * 初始化后取消crash监听
     */
    public static void stopCrashHandler(final Context context) {
        init(context);
        INIT_EXECUTOR.execute(new b_2(context));
    }

    private static final ExecutorService INIT_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * 设置是否输出调试日志
     *
     * @param debug：true(输出调试日志)；false(不输出调试日志)
     */
    public static void setDebugMode(boolean debug) {
        cn.jiguang.wakesdk.b_2.a = debug;
    }

    public static void setTestConn(boolean testConn) {
        // 空实现
    }

    /**
     * 设置测试用的http请求地址
     */
    public static void setTestUrl(String url1, String url2, String url3, String url4) {
        cn.jiguang.wakesdk.b_2.e = url1;
        cn.jiguang.wakesdk.b_2.f = url2;
        cn.jiguang.wakesdk.b_2.g = url3;
        cn.jiguang.wakesdk.b_2.h = url4;
    }

}
