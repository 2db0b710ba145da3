/*
 * Hooks the input method system service so that every EditorInfo argument of startInput or
 * windowGainedFocus carries the host app's package name before the call goes on. Install clears
 * the static cached InputMethodManager, wraps the "input_method" service in a ServiceProxy and
 * turns that proxy's binder into a service interface through IInputMethodManager$Stub.asInterface,
 * which is handed to setProxy. The two handlers are registered by method name in methodHandlers
 * from a static initializer, and each edits arguments in place and then delegates to super.invoke.
 */
package com.bytedance.mira.hook.systemservice;

import android.os.IBinder;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.bytedance.mira.HostContext;
import com.bytedance.mira.helper.HookHelper;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.util.ReflectFieldUtils;
import com.bytedance.mira.util.ReflectMethodUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InputMethodManagerHook extends SystemServiceHook {

    static {
        methodHandlers.put("startInput", new StartInputHook());
        methodHandlers.put("windowGainedFocus", new WindowGainedFocusHook());
    }

    @Override
    public void onHookInstall() {
        try {
            // When HookHelper.shouldSkipHook is true for the app context, nothing is changed, not
            // even sInstance.
            if (HookHelper.shouldSkipHook(HostContext.getAppContext()))
                return;
            // The static field is read and written by name through reflection, so a platform
            // without "sInstance" throws here and ends in the catch below.
            if (ReflectFieldUtils.readStaticField(InputMethodManager.class, "sInstance") != null) {
                // clear the cached InputMethodManager instance
                ReflectFieldUtils.writeStaticField(InputMethodManager.class, "sInstance", null);
            }
            ServiceProxy proxy = new ServiceProxy("input_method", this);
            // onHookInstall runs on the proxy before getProxyBinder is read for asInterface.
            proxy.onHookInstall();

            Class<?> stubCls;
            stubCls = Class.forName("com.android.internal.view.IInputMethodManager$Stub");
            // The explicit IBinder parameter type selects the asInterface(IBinder) overload by
            // reflection.
            Class<?>[] paramTypes = new Class<?>[]{IBinder.class};
            setProxy(ReflectMethodUtils.invokeStaticMethod(stubCls, "asInterface", new Object[]{proxy.getProxyBinder()}, paramTypes));
            MiraLogger.info("mira/init", "MiraInputMethodManagerProxy.hook");
        } catch (Exception e) {
            // Any exception, such as a missing stub class, is logged and swallowed, so startup
            // continues.
            MiraLogger.error("mira/init", "MiraInputMethodManagerProxy hook failed.", e);
        }
    }

    // Sets the package name of every EditorInfo argument to the host's package name.
    private static class StartInputHook extends HookHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (args != null && args.length > 0) {
                for (Object obj : args) {
                    if (obj instanceof EditorInfo) {
                        EditorInfo ei = (EditorInfo) obj;
                        // Example: host "h.app" and EditorInfo packageName "p.plugin" gives
                        // "h.app". A null packageName is also replaced, since TextUtils.equals
                        // returns false for a non-null and a null value.
                        if (!TextUtils.equals(HostContext.getAppContext().getPackageName(), ei.packageName)) {
                            ei.packageName = HostContext.getAppContext().getPackageName();
                        }
                    }
                }
            }
            // The EditorInfo arguments are changed in place before the call is passed on through
            // super.invoke.
            return super.invoke(proxy, method, args);
        }
    }

    /**
     * Same rewrite as StartInputHook, applied to windowGainedFocus arguments.
     */
    private static class WindowGainedFocusHook extends HookHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (args != null && args.length > 0) {
                for (Object obj : args) {
                    if (obj instanceof EditorInfo) {
                        EditorInfo ei = (EditorInfo) obj;
                        if (!TextUtils.equals(HostContext.getAppContext().getPackageName(), ei.packageName)) {
                            ei.packageName = HostContext.getAppContext().getPackageName();
                        }
                    }
                }
            }
            return super.invoke(proxy, method, args);
        }
    }

    /**
     * Delegates without change.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws InvocationTargetException, IllegalAccessException {
        return super.invoke(proxy, method, args);
    }
}
