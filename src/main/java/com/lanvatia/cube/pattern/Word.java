/*
 * Serializes one word with its pronunciation arrays under pron. It returns null when the word or
 * prons is null and only the word when prons is empty; null PronArray entries are skipped.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class Word {
	  private String word;
      private PronArray[] prons;
      
      

	public JSONObject toJson() {
        if (word == null || prons == null) return null;
        JSONObject json = new JSONObject();
    	try {
    		json.put("word", word);
    		if (prons.length == 0) return json;
    		JSONArray arrays = new JSONArray();
    		for (int i = 0; i < prons.length; ++i) {
    			PronArray array = prons[i];
    			if (null != array) arrays.put(array.toJsonArray());
    		}
    		json.put("pron", arrays);
    	} catch (Exception e) { }
    	return json;
    }
}
