/*
 * Serializes a sentence's text and its pronunciation arrays, with each PronArray becoming a nested
 * array under prons; null text or an empty prons array leaves that key out.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SentenceText {
	private String text;
    private PronArray[] prons;
    
    

	public String getText() {
		return text;
	}

	public PronArray[] getProns() {
		return prons;
	}



	public JSONObject toJson() {
        JSONObject sent = new JSONObject();
    	try {
    		if (text != null) sent.put("text", getText());
    		if (prons != null && prons.length > 0) {
    			JSONArray pron = new JSONArray();
    			for (PronArray p : getProns()) {
    				pron.put(p.toJsonArray());
    			}
    			sent.put("prons", pron);
    		}
    	} catch (JSONException e) { }
    	return sent;
    }

}
