/*
 * Resolves the user id sent to the engine from EngineConfig, optionally falling back to the device
 * id, and serializes it as a single userId field.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.EngineConfig;
import com.lanvatia.core.CoreService;
import com.lanvatia.cube.crash.IllegalUserIdException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserId
{
	private String userId;
	private EngineConfig appConfig;
	
	private EngineConfig getAppConfig()
        {
		if (appConfig == null)
                {
			appConfig = EngineConfig.getInstance();
		}
		return appConfig;
	}

	/**
	 * When deviceIdUsed is true, a null or empty configured id is replaced by CoreService's device
	 * id; when it is false, such an id throws IllegalUserIdException instead.
	 */
	public UserId(boolean deviceIdUsed)
        {
		String id = getAppConfig().getUserId();
		if (deviceIdUsed)
                {
			if (id == null || "".equals(id))
                        {
				setUserId(CoreService.getInstance().getDeviceId(null));
			}
                        else
                        {
				setUserId(id);
			}
		}
                else
                {
			if (id != null && !"".equals(id))
                        {
				setUserId(id);
			}
                        else
                        {
				throw new IllegalUserIdException();
			}
		}
	}

	public String getUserId()
        {
		return userId;
	}

	public void setUserId(String userId)
        {
		// Null or empty input is stored as android_sdk, so getUserId never returns null or an
		// empty string.
		this.userId = (userId == null || "".equals(userId)) ? "android_sdk" : userId;
	}

	public JSONObject toJson() throws JSONException
        {
		JSONObject json = new JSONObject();
		json.put("userId", getUserId());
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
