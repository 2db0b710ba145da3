package com.lanvatia.cube.output;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 引擎返回的json
 * <p>
 * The type is read from the json: 1 error, 2 vad, 3 sound, 4 segment (a result with eof 0),
 * 5 evaluate (the final result); 0 when none of these keys is there.
 */
public class Reply {
	private String json;

	public Reply(String json) {
		this.json = json;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}

	public int getType() {
		try {
			JSONObject obj = new JSONObject(json);
			if (obj.has("error")) {
				return 1;
			} else if (obj.has("vad_status")) {
				return 2;
			} else if (obj.has("sound_intensity")) {
				return 3;
			} else if (obj.has("result")) {
				return obj.optInt("eof", 1) == 0 ? 4 : 5;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * vad_status 2 means the speaker has stopped.
	 */
	public boolean isVadEnd() {
		try {
			return new JSONObject(json).optInt("vad_status") == 2;
		} catch (JSONException e) {
			return false;
		}
	}
}
