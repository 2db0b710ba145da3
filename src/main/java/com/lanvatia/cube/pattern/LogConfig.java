/*
 * Builds the engine's logging section from EngineConfig. The constructor copies the debug flag
 * into enable and the log path into outputPath, and toJson writes enable as 1 or 0 and adds the
 * output path only when logging is on.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.EngineConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class LogConfig
{
	private boolean enable;
	private String outputPath;
	private EngineConfig appConfig;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public void setOutputPath(String outputPath) {
		this.outputPath = outputPath;
	}
	
	private EngineConfig getAppConfig(){
		if (appConfig == null) {
			return appConfig = EngineConfig.getInstance();
		}
		return appConfig;
	}

	public LogConfig() {
		setEnable(getAppConfig().isDebugEnable());
		setOutputPath(getAppConfig().getLogPath());
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("enable", isEnable() ? 1 : 0);
		// A missing path aborts serialization only while logging is enabled; with logging off the
		// path is never read.
		if (isEnable()) {
			if(getOutputPath() == null){
				throw new JSONException("log path not exist!");
			}
			json.put("output", getOutputPath());
		}
		return json;
	}
}
