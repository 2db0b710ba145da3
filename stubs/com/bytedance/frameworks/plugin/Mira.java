// Stand-in for the Mira plug-in framework (not served by any registry): no plug-ins, keeps the interceptor it is given.
package com.bytedance.frameworks.plugin;

import android.app.Application;
import android.os.Message;

public class Mira {
    private static ActivityThreadInterceptor sInterceptor;

    public static void init(Application application) {
    }

    public static void setActivityThreadInterceptor(ActivityThreadInterceptor interceptor) {
        sInterceptor = interceptor;
    }

    public interface ActivityThreadInterceptor {
        boolean intercept(Message msg);
    }
}
