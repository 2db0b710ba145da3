package com.lanvatia;

import android.content.Context;

/**
 * 引擎JNI接口
 * <p>
 * The native engine library is loaded once; where it cannot be loaded, getInstance hands out the
 * plain stand-in engine instead, so no UnsatisfiedLinkError reaches the callers.
 *
 * @see EngineApi
 */
public class AIEngine {

    /**
     * 引擎回调
     */
    public interface aiengine_callback {
        /**
         * @param id   token id
         * @param type 1: json 消息; 2: 合成音频数据 (len 0 表示结束)
         * @param data 数据
         * @param size 数据长度
         * @return 0
         */
        int run(byte[] id, int type, byte[] data, int size);
    }

    private static final boolean LOADED = loadLibrary();

    private static AIEngine instance;

    private static boolean loadLibrary() {
        try {
            System.loadLibrary("aiengine");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    public static synchronized AIEngine getInstance() {
        if (instance == null) {
            instance = LOADED ? new AIEngine() : new NativeEngineStandIn();
        }
        return instance;
    }

    AIEngine() {
    }

    public native long aiengine_new(String cfg, Context context);

    public native int aiengine_delete(long engine);

    public native int aiengine_start(long engine, String param, byte[] id, aiengine_callback callback, Object userData);

    public native int aiengine_feed(long engine, byte[] data, int size);

    public native int aiengine_stop(long engine);

    public native int aiengine_redo(long engine, byte[] id, aiengine_callback callback, Object userData);

    public native int aiengine_opt(long engine, int opt, byte[] data, int size);

    public native int aiengine_get_device_id(byte[] deviceId, Object userData);
}
