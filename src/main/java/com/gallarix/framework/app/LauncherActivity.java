/*
 * A FragmentActivity shell that forwards its lifecycle, input, result and permission callbacks to
 * a LauncherActivityAgent. The agent's class name comes from
 * LauncherApplication.getAgentActivityName(), and the class is loaded by reflection on first use.
 * For touch, key and back events the agent gets the first chance, and the framework handling runs
 * only when it returns false. The agent's bootFinish is called once, after both window focus and
 * LauncherApplication's boot completion have been seen, whichever arrives last. The activity also
 * builds its own Theme from the current Resources and the last theme id requested.
 */
package com.gallarix.framework.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ss.android.agilelogger.AgileLogger;

import java.util.Observable;
import java.util.Observer;

public class LauncherActivity extends FragmentActivity {
    private static final String TAG = "LauncherActivity";
    /**
     * Null until getAgentTarget loads the agent class successfully.
     */
    private LauncherActivityAgent mAgentTarget;
    /**
     * Ensures the agent's bootFinish runs at most once per activity instance.
     */
    private boolean mBootFinishDone = false;
    private boolean mBootFinishNotified = false;
    /**
     * The boot notification may arrive on any thread, so it moves to the UI thread before it sets
     * the flag or checks focus. This keeps both flags confined to the UI thread.
     */
    private final Observer mBootObserver = new Observer() {
        @Override
        public void update(Observable observable, Object arg) {
            LauncherActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LauncherActivity.this.mBootFinishNotified = true;
                    if (LauncherActivity.this.mWindowFocusNotified && LauncherActivity.this.mBootFinishNotified) {
                        LauncherActivity.this.bootFinish();
                    }
                }
            });
        }
    };
    private LauncherApplication mLauncherApplication;
    private Resources.Theme mTheme;
    private int mThemeRes;
    private Resources mThemeResource;
    private boolean mWindowFocusNotified = false;

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        try {
            // This is the first getAgentTarget call, which also sets mLauncherApplication for
            // onCreate. If loading failed, the null agent throws here and the activity finishes.
            getAgentTarget().attachBaseContext(this);
        } catch (Exception e) {
            AgileLogger.log(TAG, e);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Saved fragment state is dropped before super.onCreate, so the FragmentActivity does not
        // restore fragments from an earlier instance.
        removeFragments(bundle);
        super.onCreate(bundle);
        try {
            // If boot is already complete, the flag is set at once; otherwise the observer sets it
            // later.
            if (!this.mLauncherApplication.bootFinish()) {
                this.mLauncherApplication.addBootListener(this.mBootObserver);
            } else {
                this.mBootFinishNotified = true;
            }
            getAgentTarget().onCreate(bundle);
        } catch (Exception e) {
            AgileLogger.log(TAG, e);
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getAgentTarget().onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAgentTarget().onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        getAgentTarget().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getAgentTarget().onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getAgentTarget().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getAgentTarget().onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        getAgentTarget().onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            this.mWindowFocusNotified = true;
            // Posted rather than run inline. The mBootFinishDone guard in bootFinish keeps later
            // focus gains from calling the agent again.
            if (this.mWindowFocusNotified && this.mBootFinishNotified) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LauncherActivity.this.bootFinish();
                    }
                });
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        getAgentTarget().onSaveInstanceState(bundle);
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        getAgentTarget().onRestoreInstanceState(bundle);
    }

    @Override
    public void setTheme(int resid) {
        try {
            super.setTheme(resid);
        } catch (Throwable th) {
            AgileLogger.logSuppressed(TAG, th);
        }
        // The id is stored even when super.setTheme throws, so getTheme still applies it.
        this.mThemeRes = resid;
    }

    @Override
    public Resources.Theme getTheme() {
        // The theme is rebuilt on the first call, and again whenever getResources returns a
        // different object. The application theme is copied first, and then mThemeRes is layered
        // over it with force set to true.
        if (this.mTheme == null || this.mThemeResource != getResources()) {
            this.mThemeResource = getResources();
            this.mTheme = this.mThemeResource.newTheme();
            Resources.Theme theme = getApplicationContext().getTheme();
            if (theme != null) {
                this.mTheme.setTo(theme);
            }
            this.mTheme.applyStyle(this.mThemeRes, true);
        }
        return this.mTheme;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // If the agent returns true, super is skipped and true is returned. An exception from
        // super is logged and reported as not handled.
        boolean handled = getAgentTarget().dispatchTouchEvent(motionEvent);
        if (!handled) {
            try {
                handled = super.dispatchTouchEvent(motionEvent);
            } catch (Throwable th) {
                AgileLogger.logSuppressed(TAG, th);
            }
        }
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = getAgentTarget().onKeyDown(keyCode, event);
        // The framework key handling runs only when the agent declines the event.
        return !handled ? super.onKeyDown(keyCode, event) : handled;
    }

    @Override
    public void onBackPressed() {
        if (!getAgentTarget().onBackPressed()) {
            try {
                // If the default back handling throws, the activity is finished instead.
                super.onBackPressed();
            } catch (Throwable th) {
                finish();
            }
        }
    }

    @Override
    public void finish() {
        // The observer is removed first so that a late boot notification does not reach a
        // finishing activity.
        LauncherApplication launcherApplication = this.mLauncherApplication;
        if (launcherApplication != null) {
            launcherApplication.removeBootListener(this.mBootObserver);
        }
        super.finish();
        // This null check matters when finish is called from attachBaseContext after the agent
        // class failed to load.
        if (this.mAgentTarget != null) {
            this.mAgentTarget.finish();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (this.mLauncherApplication != null) {
                this.mLauncherApplication.removeBootListener(this.mBootObserver);
            }
        } catch (Throwable th) {
            AgileLogger.logSuppressed(TAG, th);
        }
        super.onDestroy();
        // The agent is notified only after the activity's own onDestroy has completed.
        getAgentTarget().onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getAgentTarget().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        getAgentTarget().onUserLeaveHint();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getAgentTarget().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void bootFinish() {
        if (!this.mBootFinishDone) {
            this.mBootFinishDone = true;
            getAgentTarget().bootFinish(this);
        }
    }

    private int getLayoutId(String layoutName) {
        // Resolves a layout by its fully qualified "package:layout/name" form. Android's
        // getIdentifier returns 0 when no such layout exists.
        return getResources().getIdentifier(getPackageName() + ":layout/" + layoutName, null, null);
    }

    private void removeFragments(Bundle bundle) {
        if (bundle != null) {
            bundle.remove("android:support:fragments");
            bundle.remove("android:fragments");
        }
    }

    /**
     * The agent is created lazily. On failure the error is logged and null is returned, so the
     * next call tries again. mLauncherApplication is set before the load attempt, even when that
     * attempt fails.
     */
    private LauncherActivityAgent getAgentTarget() {
        try {
            if (this.mAgentTarget == null) {
                this.mLauncherApplication = LauncherApplication.getInstance();
                this.mAgentTarget = (LauncherActivityAgent) getClassLoader().loadClass(LauncherApplication.getAgentActivityName()).newInstance();
            }
        } catch (Exception e) {
            AgileLogger.log(TAG, e);
        }
        return this.mAgentTarget;
    }
}
