/*
 * Singleton AppLog session hook that keeps the name of the latest batch event for getLastEventName
 * and stores the id passed at each session start.
 */
package com.gallarix.base.app;

import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

/**
 * 记录最后一个事件名称。
 */
public class LogSessionTracker implements AppLog.ILogSessionHook {

    private String lastEventName;

    private long sessionStartTime;

    private static class InstanceHolder {
        private static LogSessionTracker INSTANCE = new LogSessionTracker();
    }

    public static LogSessionTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void onLogSessionStart(long sessionId) {
        // The field receives the session id as passed, not a clock time read separately.
        sessionStartTime = sessionId;
    }

    @Override
    public void onLogSessionTerminate(long stop, String reason, JSONObject params) {
    }

    @Override
    public void onLogSessionBatchEvent(long sessionID, String event, JSONObject params) {
        // Each batch event overwrites the name without locking, so a reader gets whichever write
        // landed last.
        this.lastEventName = event;
    }

    public String getLastEventName() {
        return lastEventName;
    }

}
