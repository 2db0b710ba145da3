package com.gallarix.base.swipeback;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered for every activity's lifecycle at boot.
 */
public class SwipeBackManager implements Application.ActivityLifecycleCallbacks {

    public static SwipeBackManager getInstance() {
        return ManagerCreator.sInstance;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    private static class ManagerCreator {
        private static SwipeBackManager sInstance = new SwipeBackManager();
    }
}
