/*
 * Hooks the job scheduler system service so that, on devices where DeviceUtils.shouldFixJobService
 * is true, the service component of a scheduled JobInfo is moved into the host package. Install
 * wraps the job scheduler service in a ServiceProxy, converts its binder through
 * IJobScheduler$Stub.asInterface and passes the result to setProxy. ScheduleHook is registered
 * under "schedule" in methodHandlers from a static initializer.
 */
package com.bytedance.mira.hook.systemservice;

import android.app.job.JobInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;
import android.text.TextUtils;

import com.bytedance.mira.HostContext;
import com.bytedance.mira.log.MiraLogger;
import com.bytedance.mira.util.DeviceUtils;
import com.bytedance.mira.util.ReflectFieldUtils;
import com.bytedance.mira.util.ReflectMethodUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JobSchedulerHook extends SystemServiceHook {

    static {
        methodHandlers.put("schedule", new ScheduleHook());
    }

    @Override
    public void onHookInstall() {
        try {
            ServiceProxy proxy = new ServiceProxy(Context.JOB_SCHEDULER_SERVICE, this);
            proxy.onHookInstall();

            Class<?> stubCls;
            stubCls = Class.forName("android.app.job.IJobScheduler$Stub");
            Class<?>[] paramTypes = new Class<?>[]{IBinder.class};
            // The explicit IBinder parameter type selects the asInterface(IBinder) overload by
            // reflection.
            setProxy(ReflectMethodUtils.invokeStaticMethod(stubCls, "asInterface", new Object[]{proxy.getProxyBinder()}, paramTypes));
            MiraLogger.info("mira/init", "MiraJobSchedulerProxy.hook");
        } catch (Exception e) {
            // Install errors are logged and swallowed, so startup continues.
            MiraLogger.error("mira/init", "MiraJobSchedulerProxy hook failed.", e);
        }
    }

    // Points the job's service component at the host package.
    private static class ScheduleHook extends HookHandler {
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            // On other devices the arguments reach super.invoke unchanged.
            if (DeviceUtils.shouldFixJobService()) {
                // Only the first argument is checked for a JobInfo.
                if (args != null && args.length > 0 && args[0] instanceof JobInfo) {
                    JobInfo job = (JobInfo) args[0];
                    ComponentName cn = job.getService();
                    // Example: service "p.plugin"/"p.plugin.SyncJob" with host "h.app" becomes
                    // "h.app"/"p.plugin.SyncJob"; only the package changes and the class name is
                    // kept.
                    if (cn != null && !TextUtils.equals(cn.getPackageName(), HostContext.getAppContext().getPackageName())) {
                        ComponentName newCn = new ComponentName(HostContext
                                .getAppContext().getPackageName(), cn.getClassName());
                        try {
                            // JobInfo exposes no setter for its service, so the field "service" is
                            // written by reflection; if access is denied, the job is scheduled
                            // with its old component.
                            ReflectFieldUtils.writeField(job, "service", newCn);
                        } catch (IllegalAccessException ignore) {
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
