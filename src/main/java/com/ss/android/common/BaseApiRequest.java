/*
 * Base for API requests built on the dispatcher type b, passing null for both constructor
 * arguments. Its helper counts a response as successful only when its "message" field equals
 * "success".
 */
package com.ss.android.common;

import com.bytedance.frameworks.baselib.network.dispatcher.b;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApiRequest extends b {

	protected BaseApiRequest() {
		super(null, null);
	}
	
    public static boolean isSuccess(JSONObject data) throws JSONException {
        return data != null && "success".equals(data.optString("message"));
    }
}
