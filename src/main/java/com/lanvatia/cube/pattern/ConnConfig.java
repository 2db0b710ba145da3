/*
 * Serializes the use_only_conti flag plus two optional lists of text/request pairs under conn and
 * noconn. Each CoreEntry becomes a two-element array of its text and its request's string form,
 * each wrapped in literal double-quote characters, so a text hi is stored as "hi" with the quotes
 * included.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConnConfig {
	private boolean useOnlyConti; 
	
	private CoreEntry[] connections;
	private CoreEntry[] noConnections;
	
	public boolean isUseOnlyConti() {
		return useOnlyConti;
	}

	public void setUseOnlyConti(boolean useOnlyConti) {
		this.useOnlyConti = useOnlyConti;
	}
	
	public void setConnections(CoreEntry[] connections) {
		this.connections = connections;
	}

	public void setNoConnections(CoreEntry[] noConnections) {
		this.noConnections = noConnections;
	}

	public ConnConfig() {
		setUseOnlyConti(false);
		setConnections(null);
		setNoConnections(null);
	}

	/**
	 * Any exception is printed and swallowed, and the object as filled so far is returned; a null
	 * or empty array leaves its key out.
	 */
	public JSONObject toJson() {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("use_only_conti", isUseOnlyConti() ? 1 : 0);
			if(connections != null && connections.length != 0){
				JSONArray arrays = new JSONArray();
				for (int i = 0;i<connections.length ; i++) {
					JSONArray core = new JSONArray();
					core.put("\""+connections[i].getText()+"\"");
					// getCore is concatenated into a string, so this value comes from the
					// request's toString.
					core.put("\""+connections[i].getCore()+"\"");
					arrays.put(core);
				}
				json.put("conn", arrays);
			}
			
			if(noConnections != null && noConnections.length != 0){
				JSONArray arrays = new JSONArray();
				for (int i = 0;i<noConnections.length ; i++) {
					JSONArray core = new JSONArray();
					core.put("\""+noConnections[i].getText()+"\"");
					core.put("\""+noConnections[i].getCore()+"\"");
					arrays.put(core);
				}
				json.put("noconn", arrays);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
}
