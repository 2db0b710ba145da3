/*
 * Three on/off options, raw, sym and phone, all off after construction and written as 1 or 0 each;
 * ContiSpeechConfig nests one of these under its details key.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneDetailConfig {
	private boolean raw;
	private boolean sym;
	private boolean phone;

	public boolean isRaw() {
		return raw;
	}
	public void setRaw(boolean raw) {
		this.raw = raw;
	}
	public boolean isSym() {
		return sym;
	}
	public void setSym(boolean sym) {
		this.sym = sym;
	}
	
	public boolean isPhone() {
		return phone;
	}
	public void setPhone(boolean phone) {
		this.phone = phone;
	}
	
	public PhoneDetailConfig() {
		setRaw(false);
		setSym(false);
		setPhone(false);
	}

	/**
	 * Every key is always written, so an option that is off still appears as 0.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("raw", isRaw() ? 1 : 0);
		json.put("sym", isSym() ? 1 : 0);
		json.put("phone", isPhone() ? 1 : 0);
		return json;
	}
}
