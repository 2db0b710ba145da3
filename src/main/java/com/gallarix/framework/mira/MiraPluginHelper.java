/*
 * Sets up the plugin framework for the current process. In the main process or a plugin process,
 * it initializes the framework and installs its proxies and hooks. Then, only in the main process,
 * it registers an interceptor for main-thread messages. The interceptor calls
 * SpBlockHelper.beforeSPBlock with a label for stop, service-argument and sleeping messages and
 * lets them continue. It consumes the enter-animation-complete message while the launcher activity
 * on top of the stack is finishing.
 */
package com.gallarix.framework.mira;

import android.app.Activity;

import com.bytedance.frameworks.plugin.Mira;
import com.bytedance.frameworks.plugin.helper.ProcessHelper;
import com.bytedance.frameworks.plugin.hook.HookFactory;
import com.bytedance.frameworks.plugin.proxy.ProxyFactory;
import com.bytedance.frameworks.plugin.util.MiraLogger;
import com.gallarix.framework.app.AppContextDelegate;
import com.gallarix.framework.utils.ActivityStackHelper;

/**
 * Mira插件管理辅助器。
 * 所有和@Hajack相关的操作封装在这里
 *
 */
public class MiraPluginHelper {

    /**
     * 初始化Mira插件环境，在该函数中全部都是@Hajack相关的操作。
     * 主要作用：
     * <ul>
     *      <li>1、在独立的插件进程中进行mira的初始化；</li>
     *      <li>2、安装Mira初始化相关的钩子；</li>
     * </ul>
     *
     * @param isMainProcess 当前进程是否是Mira的管理进程
     */
    public static void initMiraPlugin(boolean isMainProcess) {
        // 初始化mira
        if (isMainProcess || ProcessHelper.isPluginProcess(AppContextDelegate.getInstance())) {
            // Init and hook installation are guarded separately, so a failed init is logged and
            // the hooks are still installed.
            try {
                Mira.init(AppContextDelegate.getInstance());
            } catch (Throwable t) {
                MiraLogger.e("Mira init fail.", t);
            }
            try {
                ProxyFactory.getInstance().installProxy();
                HookFactory.getInstance().installHook();
            } catch (Throwable t) {
                MiraLogger.e("Mira installHook fail.", t);
            }
        }
        // 配置拦截器
        initActivityThreadInterceptor(isMainProcess);
    }

    private static void initActivityThreadInterceptor(boolean isMainProcess) {
        // 仅主进程执行
        if (!isMainProcess) {
            return;
        }
        // The callback returns true only in the launcher case below, which marks that message as
        // intercepted; every other message returns false.
        Mira.setActivityThreadInterceptor(msg -> {
            switch (msg.what) {
                case STOP_ACTIVITY_SHOW:
                case STOP_ACTIVITY_HIDE:
                    SpBlockHelper.beforeSPBlock("STOP_ACTIVITY");
                    break;

                case SERVICE_ARGS:
                    SpBlockHelper.beforeSPBlock("SERVICE_ARGS");
                    break;

                case STOP_SERVICE:
                    SpBlockHelper.beforeSPBlock("STOP_SERVICE");
                    break;

                case SLEEPING:
                    SpBlockHelper.beforeSPBlock("SLEEPING");
                    break;

                // 启动页正在结束时拦截该消息
                case ENTER_ANIMATION_COMPLETE: {
                    Activity cur = ActivityStackHelper.getInstance().getTopActivity();
                    // The check matches the exact runtime class name, so a subclass of the
                    // launcher activity does not match.
                    if (cur != null && "com.gallarix.framework.app.LauncherActivity".equals(cur.getClass().getName())) {
                        if (cur.isFinishing()) {
                            return true;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            return false;
        });
    }

    /**
     * Message codes compared against msg.what in the interceptor.
     */
    private static final int ENTER_ANIMATION_COMPLETE = 149;
    /** 代表service_args 调用 */
    private static final int SERVICE_ARGS = 115;
    /** 代表stopservice 调用 */
    private static final int STOP_SERVICE = 116;
    /** 代表 stop activity show 调用 */
    private static final int STOP_ACTIVITY_SHOW = 103;
    /** 代表 stop activity hide 调用 */
    private static final int STOP_ACTIVITY_HIDE = 104;
    /** sleep调用 */
    private static final int SLEEPING = 137;
}
