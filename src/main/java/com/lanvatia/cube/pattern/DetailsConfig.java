/*
 * Wraps a single use_details switch, off by default, and writes it as 1 or 0; toJson prints and
 * swallows any exception and returns whatever object was built.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONObject;

public class DetailsConfig {
	private boolean useDetails;
	public boolean isUseDetails() {
		return useDetails;
	}

	public void setUseDetails(boolean useDetails) {
		this.useDetails = useDetails;
	}
	
	public DetailsConfig() {
		setUseDetails(false);
	}

	public JSONObject toJson() {
		JSONObject json = null;
		try{
			json = new JSONObject();
			json.put("use_details", isUseDetails() ? 1 : 0);
		}catch(Exception e){
			e.printStackTrace();
		}
		return json;
	}
}
