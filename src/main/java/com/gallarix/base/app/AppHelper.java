/*
 * Static shortcuts to MainApplication.INSTANCE for the application, its main handler and its
 * online-build flag; each one requires that instance to be set.
 */
package com.gallarix.base.app;

import android.app.Application;
import android.os.Handler;

import com.gallarix.feed.MainApplication;

public class AppHelper {

    public static Application getApplication(){
        return MainApplication.INSTANCE.getApplication();
    }


    public static Handler getMainHandler() {
        return MainApplication.INSTANCE.getMainHandler();
    }


    public static boolean isAppFlagEnabled(){
        return MainApplication.INSTANCE.getApplication().isOnlineBuild();
    }

}
