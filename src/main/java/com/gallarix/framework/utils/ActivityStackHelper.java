package com.gallarix.framework.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.LinkedList;
import java.util.Observable;

/**
 * Keeps the stack of living activities and tells its observers whether the app is in the
 * background: Boolean.FALSE when it comes to the foreground (first activity started), Boolean.TRUE
 * when it goes to the background (last activity stopped).
 */
public class ActivityStackHelper extends Observable implements Application.ActivityLifecycleCallbacks {
    private final LinkedList<Activity> mActivities = new LinkedList<>();
    private int mStartedCount;

    public static ActivityStackHelper getInstance() {
        return HelperCreator.sInstance;
    }

    public synchronized Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.getLast();
    }

    public synchronized Activity[] getActivityStack() {
        return mActivities.toArray(new Activity[0]);
    }

    private void notifyBackground(boolean background) {
        setChanged();
        notifyObservers(background);
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (++mStartedCount == 1) {
            notifyBackground(false);
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // The resumed activity is the top one.
        if (mActivities.remove(activity)) {
            mActivities.add(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount > 0 && --mStartedCount == 0) {
            notifyBackground(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }

    private static class HelperCreator {
        private static ActivityStackHelper sInstance = new ActivityStackHelper();
    }
}
