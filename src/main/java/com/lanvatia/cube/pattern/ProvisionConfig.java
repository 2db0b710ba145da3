/*
 * Carries the provision file path, taken from EngineConfig at construction, and serializes it as a
 * single provision field. toJson throws when no path is set, and toString then falls back to the
 * default object text.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.EngineConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ProvisionConfig
{
	private String provision;
	private EngineConfig appConfig;
	public void setProvision(String provisionFile) {
		this.provision = provisionFile;
	}

	public String getProvision() {
		return provision;
	}
	
	/**
	 * The EngineConfig instance is fetched once and kept in appConfig.
	 */
	private EngineConfig getAppConfig(){
		if (appConfig == null) {
			return appConfig = EngineConfig.getInstance();
		}
		return appConfig;
	}

	public ProvisionConfig() {
		setProvision(getAppConfig().getProvisionFile());
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		if (getProvision() == null) {
			throw new JSONException("provision file not exist!");
		}
		json.put("provision", getProvision());
		return json;
	}
	
	@Override
	public String toString()
        {
		try
                {
			return toJson().toString();
		}
                catch (Exception e)
                {
			return super.toString();
		}
	}
}
