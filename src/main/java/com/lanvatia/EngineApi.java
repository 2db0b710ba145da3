package com.lanvatia;

import android.content.Context;

import com.lanvatia.core.CoreType;
import com.lanvatia.core.Engine;

/**
 * 引擎操作类
 *
 * <p>
 * new->start->stop->delete
 * <p>
 * {@link com.lanvatia.AIEngine} {@link com.lanvatia.core.Engine}
 */
final public class EngineApi {
    /**
     * One shared AIEngine sits behind every static call; each Engine only supplies its native
     * pointer.
     */
    private static AIEngine engine = AIEngine.getInstance();

    public static int MODE_ONLINE = 1;
    public static int MODE_OFFLINE = 2;

    public static int SOURCE_MIC = 1;
    public static int SOURCE_FILE = 2;

    public static int OPT_SESSION = 3;
    public static int OPT_RECORD = 4;


    /**
     * 创建引擎对象
     *
     * @param cfg       引擎配置
     * @param context   android上下文
     * @param isOnline  是否启用在线引擎。
     * @param vadEnable 是否启用VAD
     * @return 返回引擎实例
     */
    public static Engine createEngine(String cfg, Context context, boolean isOnline, boolean vadEnable, CoreType[] coreTypes) {
        // The pointer is wrapped exactly as returned, so a 0 pointer gives an Engine whose
        // isValid() is false.
        long p = engine.aiengine_new(cfg, context);
        return new Engine(p, isOnline, vadEnable, coreTypes);
    }

    /**
     * 删除引擎对象, 运行中的引擎先停止
     *
     * @param engine1 需要删除的引擎实例
     * @return error code if success 0
     */
    public static int deleteEngine(Engine engine1) {
        // A null engine is treated as already deleted and reports success.
        if (engine1 == null) {
            return 0;
        }
        // Stops first when the Java-side flag says running; this method does not clear that flag.
        if (engine1.isRunning()) {
            engine.aiengine_stop(engine1.getPointer());
        }
        return engine.aiengine_delete(engine1.getPointer());
    }

    /**
     * 启动引擎
     *
     * @param engine1   要启动的引擎实例 <br/>
     * @param params    启动参数 <br/>
     * @param speexUrl  测试音的路径
     * @param cb        识别或评测结果回调
     * @param userData1 用户上下文数据
     * @return error code if success 0
     * @see com.lanvatia.AIEngine.aiengine_callback
     */
    public static int startEngine(Engine engine1, String params, byte[] speexUrl, AIEngine.aiengine_callback cb,
                                  Object userData1) {
        // engine1 must not be null, because its pointer is read without a check. The same holds
        // for feed, stop and redo.
        return engine.aiengine_start(engine1.getPointer(), params, speexUrl, cb, userData1);
    }

    /**
     * 往引擎里面喂数据
     *
     * @param engine1 要喂数据的引擎实例
     * @param buf     喂入的数据
     * @param len     数据的长度
     * @return 引擎返回值
     */
    public static int feedEngine(Engine engine1, byte[] buf, int len) {
        return engine.aiengine_feed(engine1.getPointer(), buf, len);
    }

    /**
     * 停止引擎
     *
     * @param engine1 需要停止的引擎实例
     */
    public static int stopEngine(Engine engine1) {
        return engine.aiengine_stop(engine1.getPointer());
    }

    /**
     * 重构引擎
     *
     * @param engine1   引擎需要重构的引擎实例
     * @param speechUrl 测试音的路径
     * @param cb        识别或评测结果回调
     * @param userData1 用户上下文数据
     * @return error code if success 0
     * @see com.lanvatia.AIEngine.aiengine_callback
     */
    public static int redoEngine(Engine engine1, byte[] speechUrl, AIEngine.aiengine_callback cb, Object userData1) {
        return engine.aiengine_redo(engine1.getPointer(), speechUrl, cb, userData1);
    }

    /**
     * 执行操作
     *
     * @param engine1  引擎实例。仅当操作类型为OPT_SESSION或OPT_RECORD且实例有效时使用，否则传入0
     * @param opt      操作类型
     * @param response 返回参数
     * @param reserved 保留参数，默认参数传0即可
     * @return error code if success 0
     */
    public static int optEngine(Engine engine1, int opt, byte[] response, int reserved) {
        // Engine。 默认设置为空
        long engPointer = 0;
        // Only the session and record options carry the engine pointer, and only when it is
        // non-zero. Every other option sends 0.
        if (OPT_SESSION == opt || OPT_RECORD == opt) {
            if (engine1 != null && engine1.isValid()) {
                engPointer = engine1.getPointer();
            } else {
                engPointer = 0;
            }
        }
        return engine.aiengine_opt(engPointer, opt, response, reserved);
    }

    /**
     * 获取设备ID
     *
     * @param buffer    缓冲区用于存放ID
     * @param user_data 用户上下文数据
     */
    public static int getDeviceId(byte[] buffer, Object user_data) {
        return engine.aiengine_get_device_id(buffer, user_data);
    }

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        // Always throws; this class is used only through its static methods.
        throw new CloneNotSupportedException();
    }

}
