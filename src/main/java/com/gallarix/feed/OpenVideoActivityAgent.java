/*
 * Shows a splash screen and then hands off to the main feed screen once app boot has finished.
 * attachBaseContext must run first, because every other method works on the activity it stores.
 * onCreate runs bindViews and then initData, and stops early once breakInit has been called. If
 * boot is not finished yet, a 2000 ms timeout is posted on the main handler, and the jump comes
 * either from that timeout or from a later bootFinish callback. jumpMainPage opens the main
 * screen, logs launch latency at most once per boot stamp and finishes the splash.
 */
package com.gallarix.feed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.gallarix.ed.webview.ed_webview.StatusBarUtils;
import com.gallarix.feed.main.FeedMainActivity;
import com.gallarix.framework.app.LauncherActivityAgent;
import com.gallarix.framework.app.LauncherApplicationAgent;
import com.ss.android.agilelogger.AgileLogger;
import com.ss.android.common.lib.AppLogManager;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenVideoActivityAgent extends LauncherActivityAgent {
    private static final String TAG = "LauncherActivityAgent";

    /**
     * Delay in ms before mTimeoutRunnable runs on the main handler.
     */
    private static final long SPLASH_DOWNLOAD_TIME_OUT = 2000;
    // minimum splash display time
    private static final long SPLASH_DISPLAY_MINIMUM_TIME = 1000;
    // no need to wait for the minimum splash display time
    private static final long SPLASH_NO_NEED_DISPLAY = -1;

    /**
     * Set by breakInit after bindViews has already jumped or relaunched the activity; onCreate
     * checks it after each stage so the later stages are skipped.
     */
    private boolean mBreakInit;
    // The time when the Splash screen is displayed for the first time
    private long mSplashDisplayStamp = 0L;

    private Activity mActivity = null;
    /**
     * Becomes true only inside the timeout. Until then bootFinish(Activity) does nothing, and the
     * timeout itself jumps if boot has finished by the time it runs.
     */
    private boolean mIsLoadCompleted = false;
    private Runnable mTimeoutRunnable = () -> {

        mIsLoadCompleted = true;
        if (!mActivity.isFinishing()) {
            if (LauncherApplicationAgent.bootFinish()) {
                // Boot has already finished, so there is nothing left to wait for
                AgileLogger.info(TAG, "Splash loading timeout = " + SPLASH_DOWNLOAD_TIME_OUT + ", jumpMainPage");
                jumpMainPage();
            } else {
                AgileLogger.info(TAG, "Download Splash image timeout, not bootFinish");
                // Let bootFinish() jump without waiting for the minimum display time
                mSplashDisplayStamp = SPLASH_NO_NEED_DISPLAY;
            }
        }
    };

    @Override
    public void bootFinish(Activity activity) {
        super.bootFinish(activity);

        if (!activity.isFinishing()) {
            if (mIsLoadCompleted) {
                // Zero means the timeout did not defer the jump: it either jumped itself or found
                // the activity finishing, so nothing is done here. With the -1 stamp set by the
                // timeout, delta is the current time plus one, far above 1000, so the jump is
                // immediate.
                if (mSplashDisplayStamp == 0) {
                    return;
                }
                // Example: a stamp 400 ms in the past gives a delta of 400, so the jump is posted
                // 600 ms later.
                long delta = System.currentTimeMillis() - mSplashDisplayStamp;
                if (delta >= SPLASH_DISPLAY_MINIMUM_TIME) {
                    AgileLogger.info(TAG, "BootFinish jumpMainPage");
                    jumpMainPage();
                    return;
                }
                // Keep the splash shown for the minimum display time
                long jumpMainPageDelay = SPLASH_DISPLAY_MINIMUM_TIME - delta;
                AgileLogger.info(TAG, "BootFinish jumpMainPageDelay = " + jumpMainPageDelay);
                jumpMainPageDelay(jumpMainPageDelay);
            }
        }
    }

    @Override
    public void attachBaseContext(Activity baseContext) {
        super.attachBaseContext(baseContext);
        mActivity = baseContext;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity.setContentView(R.layout.splash_image_layout);
        bindViews();
        if (mBreakInit) {
            return;
        }
        initData();
        if (mBreakInit) {
            return;
        }
        initViews();
        if (mBreakInit) {
            return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending timeout stops it from jumping from a destroyed splash.
        LauncherApplicationAgent.getMainHandler().removeCallbacks(mTimeoutRunnable);
    }

    private void bindViews() {
        Intent intent = mActivity.getIntent();
        int flags = (null != intent) ? intent.getFlags() : 0;
        // When the intent lacks FLAG_ACTIVITY_RESET_TASK_IF_NEEDED, the splash restarts itself in
        // a new task with that flag and clears the intent's package. The current instance
        // finishes, and breakInit stops onCreate.
        if ((null != intent) && (flags & Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) == 0) {//不是从启动图启动的，重启
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(null);
            mActivity.finish();
            mActivity.startActivity(intent);
            breakInit();
            return;
        }
        // Sets a transparent (0) window background.
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        StatusBarUtils.setActivityStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.k8), true);

        // If boot finished before the splash was created, no timeout is posted and the jump
        // happens at once.
        if (LauncherApplicationAgent.bootFinish()) {
            AgileLogger.info(TAG, "Already bootFinish, init to jumpMainPage directly");
            jumpMainPage();
            breakInit();
        }

    }

    private void initViews() {
    }

    private void loadData() {
    }

    private void initData() {
        /* Determine whether bootFinish is complete to initialize the logic */
        if (!LauncherApplicationAgent.bootFinish()) {
            // Whether boot finishes before or after this timeout, the jump waits for it, because
            // an earlier bootFinish callback returns while mIsLoadCompleted is false.
            AgileLogger.info(TAG, "Not bootFinish, start loadData");
            loadData();
            // Fall back to the timeout handling if loading takes too long
            LauncherApplicationAgent.getMainHandler().postDelayed(mTimeoutRunnable, SPLASH_DOWNLOAD_TIME_OUT);
        }
    }

    private void jumpMainPage() {
        jumpToMain(mActivity);
        // A nonzero boot stamp is cleared once it is read, so latency is logged once per stamp,
        // and values of 20000 ms or more are dropped. Example: a boot stamp 1500 ms old logs
        // launch_time 1500.
        if (LauncherApplicationAgent.sBootTimeStamp != 0) {
            long launchTime = System.currentTimeMillis() - LauncherApplicationAgent.sBootTimeStamp;

            LauncherApplicationAgent.sBootTimeStamp = 0;
            if (launchTime < 20000) {
                AgileLogger.info(TAG, "logLaunchLatencyTimeEvent launchTime = " + launchTime);
                logLaunchLatencyTimeEvent(launchTime);
            }
        }
        // The splash finishes only after the main screen has been started.
        mActivity.finish();
    }

    /** Opens the main screen (an existing one is brought back); the splash and the bubble picker end with it. */
    public static void jumpToMain(Activity activity) {
        Intent intent = new Intent(activity, FeedMainActivity.class);

        intent.putExtra("delay_override_activity_trans", true);
        // On Lollipop and later, CLEAR_TOP with SINGLE_TOP reuses an existing main screen and
        // clears the activities above it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        try {
            activity.startActivity(intent);
        } catch (Throwable t) {
            try {
                // If the first start throws, it is retried once with all flags cleared while the
                // extra stays; a second failure is only printed.
                intent.setFlags(0);
                activity.startActivity(intent);
            } catch (Throwable t1) {
                t1.printStackTrace();
            }
        }
    }

    private void jumpMainPageDelay(long delay) {
        LauncherApplicationAgent.getMainHandler().postDelayed(
            () -> {
                // The delayed jump is skipped if the splash is already finishing.
                if (!mActivity.isFinishing()) {
                    jumpMainPage();
                }
            }, delay);
    }

    private void logLaunchLatencyTimeEvent(long launchTime) {
        try {
            JSONObject object = new JSONObject();
            // The payload is {launch_time: ms}. put can throw the checked JSONException, which is
            // printed and the event is dropped.
            object.put("launch_time", launchTime);
            AppLogManager.onEvent("app_launch_latency", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void breakInit() {
        mBreakInit = true;
    }
}
