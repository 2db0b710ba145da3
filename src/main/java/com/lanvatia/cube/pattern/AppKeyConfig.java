/*
 * Holds the application key and secret key for the engine's JSON configuration. The constructor
 * copies both from the EngineConfig instance, and toJson writes them as a two-field object;
 * toString falls back to the default object text when serialization fails.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.EngineConfig;
import com.lanvatia.cube.util.ChineseTextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AppKeyConfig
{

	private String appKey;
	private String secretKey;
	private EngineConfig appConfig;
	
	/**
	 * Fetches the EngineConfig instance on first call and caches it in appConfig, so the
	 * constructor's two reads share one lookup.
	 */
	private EngineConfig getAppConfig()
        {
		if (appConfig == null)
                {
			return appConfig = EngineConfig.getInstance();
		}
		return appConfig;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public AppKeyConfig() {
		setAppKey(getAppConfig().getAppKey());
		setSecretKey(getAppConfig().getSecretKey());
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// A null key is rejected only while ChineseTextUtil reports checking enabled; otherwise
		// the null is passed to put as it stands.
		if (ChineseTextUtil.isCheckEnabled() && getAppKey() == null) {
			throw new JSONException("appkey null.");
		}
		json.put("appKey", getAppKey());
		if (ChineseTextUtil.isCheckEnabled() && getSecretKey() == null) {
			throw new JSONException("secretKey null.");
		}
		json.put("secretKey", getSecretKey());
		return json;
	}
	
	@Override
	public String toString() {
		try {
			return toJson().toString();
		} catch (Exception e) {
			return super.toString();
		}
	}
}
