/*
 * A singleton AppLog session hook that keeps the latest session id and token and forwards them to
 * ImpressionHelper. A session start passes the id along, and each batch event forwards the batch
 * and then stores its token. Terminate does nothing, so both values outlast the session until the
 * next start or batch.
 */
package com.gallarix.framework.app;

import com.gallarix.framework.impression.ImpressionHelper;
import com.ss.android.common.applog.AppLog;

import org.json.JSONObject;

public class AppLogSession implements AppLog.ILogSessionHook {
	
	private long mSessionId;
	private String mSessionValue;

	public static AppLogSession getInstance() {
		return AppLogSessionCreator.sInstance;
	}
	
	@Override
    public void onLogSessionStart(long sessionId) {
		mSessionId = sessionId;
		ImpressionHelper.getInstance().setSessionId(sessionId);
	}

	@Override
    public void onLogSessionBatchEvent(long sessionId, String sessionToken, JSONObject jsonObject) {
		ImpressionHelper.getInstance().onLogSessionBatchImpression(sessionId, sessionToken, jsonObject);
		// The token is stored after the impressions are forwarded, so during that call
		// getSessionValue still returns the previous token.
		mSessionValue = sessionToken;
	}

	@Override
    public void onLogSessionTerminate(long sessionId, String sessionToken, JSONObject jsonObject) {
	}
	
	public String getSessionValue() {
		return mSessionValue;
	}
	
	public long getSessionId() {
		return mSessionId;
	}

	private static class AppLogSessionCreator {
		private static AppLogSession sInstance = new AppLogSession();
	}
}
