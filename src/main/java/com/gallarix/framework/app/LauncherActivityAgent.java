/*
 * Default agent for LauncherActivity: each callback only logs its own name. The three boolean
 * hooks return false, so the activity goes on to its own touch, key and back handling.
 * LauncherActivity casts the reflectively created instance to this type, so the configured class
 * must be this class or a subclass that has a public no-argument constructor.
 */
package com.gallarix.framework.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ss.android.agilelogger.AgileLogger;

public class LauncherActivityAgent {
    private static final String TAG = "LauncherActivityAgent";

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AgileLogger.log(TAG, "LauncherActivityAgent.onActivityResult()");
    }

    public void onUserLeaveHint() {
        AgileLogger.log(TAG, "LauncherActivityAgent.onUserLeaveHint()");
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        AgileLogger.log(TAG, "LauncherActivityAgent.onRequestPermissionsResult()");
    }

    /**
     * LauncherActivity calls this at most once per activity, after both window focus and boot
     * completion.
     */
    public void bootFinish(Activity activity) {
        AgileLogger.log(TAG, "LauncherActivityAgent.bootFinish()");
    }

    /**
     * Called from attachBaseContext, before onCreate. An exception thrown here makes the activity
     * finish.
     */
    public void attachBaseContext(Activity activity) {
        AgileLogger.log(TAG, "LauncherActivityAgent.attachBaseContext()");
    }

    public void onCreate(Bundle bundle) {
        AgileLogger.log(TAG, "LauncherActivityAgent.onCreate()");
    }

    public void onNewIntent(Intent intent) {
        AgileLogger.log(TAG, "LauncherActivityAgent.onNewIntent()");
    }

    public void onResume() {
        AgileLogger.log(TAG, "LauncherActivityAgent.onResume()");
    }

    public void onStart() {
        AgileLogger.log(TAG, "LauncherActivityAgent.onStart()");
    }

    public void onRestart() {
        AgileLogger.log(TAG, "LauncherActivityAgent.onRestart()");
    }

    public void onPause() {
        AgileLogger.log(TAG, "LauncherActivityAgent.onPause()");
    }

    public void onStop() {
        AgileLogger.log(TAG, "LauncherActivityAgent.onStop()");
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        AgileLogger.log(TAG, "LauncherActivityAgent.onWindowFocusChanged()");
    }

    public void onSaveInstanceState(Bundle bundle) {
        AgileLogger.log(TAG, "LauncherActivityAgent.onSaveInstanceState()");
    }

    public void onRestoreInstanceState(Bundle bundle) {
        AgileLogger.log(TAG, "LauncherActivityAgent.onRestoreInstanceState()");
    }

    /**
     * Returning true suppresses the activity's default back handling.
     */
    public boolean onBackPressed() {
        AgileLogger.log(TAG, "LauncherActivityAgent.onBackPressed()");
        return false;
    }

    /**
     * Returning true skips the activity's own dispatch and becomes the result of
     * dispatchTouchEvent.
     */
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        AgileLogger.log(TAG, "LauncherActivityAgent.dispatchTouchEvent()");
        return false;
    }

    /**
     * Returning true keeps super.onKeyDown from running.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        AgileLogger.log(TAG, "LauncherActivityAgent.onKeyDown()");
        return false;
    }

    /**
     * Called after Activity.finish has already run.
     */
    public void finish() {
        AgileLogger.log(TAG, "LauncherActivityAgent.finish()");
    }

    public void onDestroy() {
        AgileLogger.log(TAG, "LauncherActivityAgent.onDestroy()");
    }
}
