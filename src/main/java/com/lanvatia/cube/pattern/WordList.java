/*
 * Wraps an array of Word objects as a wordlist JSON array, returning null for a null or empty
 * array and skipping null entries.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class WordList {
	private Word[] words;

	public JSONObject toJson() {
		if (words == null || words.length == 0) return null;
		JSONObject json = new JSONObject();
    	try {
    		JSONArray arrays = new JSONArray();
    		for (int i = 0; i < words.length; ++i) {
    			Word word = words[i];
    			if (null != word) arrays.put(word.toJson());
    		}
    		json.put("wordlist", arrays);
    	} catch (Exception e) { }
    	return json;
    }

}
