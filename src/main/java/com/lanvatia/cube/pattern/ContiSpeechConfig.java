/*
 * Serializes whether continuous speech is used, as use_contispeech 1 or 0, together with a nested
 * phone detail block. The constructor starts with the flag off and a fresh PhoneDetailConfig with
 * every option off, and the details setter is private, so callers can only toggle the flag.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class ContiSpeechConfig {
	private boolean useContispeech;
	private PhoneDetailConfig details;

	private PhoneDetailConfig getDetails() {
		return details;
	}

	private void setDetails(PhoneDetailConfig details) {
		this.details = details;
	}

	public boolean isUseContispeech() {
		return useContispeech;
	}

	public void setUseContispeech(boolean useContispeech) {
		this.useContispeech = useContispeech;
	}
	
	public ContiSpeechConfig() {
		setUseContispeech(false);
		setDetails(new PhoneDetailConfig());
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("use_contispeech", isUseContispeech() ? 1 : 0);
		if(details != null){
			json.put("details", getDetails().toJson());
		}
		return json;
	}
}
