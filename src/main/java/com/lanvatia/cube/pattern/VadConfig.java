/*
 * Holds voice activity detection settings and serializes them in two forms: toJson for the full
 * block and toRefJson for only the enable flag and the reference duration. The constructor sets
 * strip off, refDuration 0, speechLowSeek 60 and sampleRate 16000, and points res at the absolute
 * path of EngineConfig's api URL when that URL is non-null.
 */
package com.lanvatia.cube.pattern;

import com.lanvatia.EngineConfig;
import com.lanvatia.cube.util.ChineseTextUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class VadConfig {

	private boolean vadEnable;
	private String res;
	private int speechLowSeek;
	private int sampleRate;
	private EngineConfig appConfig;
	private boolean strip;
	private long refDuration;
	
	public VadConfig(boolean vadEnable) {
		setStrip(false);
		setRefDuration(0);
		setVadEnable(vadEnable);
		setSpeechLowSeek(60);
		setSampleRate(16000);
		// When the api URL is null, res stays null, and toJson rejects that only if checking is on
		// and VAD is enabled.
		if(getAppConfig().getApiUrl() != null){
			setRes(new File(getAppConfig().getApiUrl()).getAbsolutePath());
		}
		
	}
	
	private EngineConfig getAppConfig(){
		if (appConfig == null) {
			return appConfig = EngineConfig.getInstance();
		}
		return appConfig;
	}

	public boolean isVadEnable() {
		return vadEnable;
	}

	public void setVadEnable(boolean vadEnable) {
		this.vadEnable = vadEnable;
	}

	public String getRes() {
		return res;
	}

	public void setRes(String res) {
		this.res = res;
	}

	public int getSpeechLowSeek() {
		return speechLowSeek;
	}

	public void setSpeechLowSeek(int speechLowSeek) {
		this.speechLowSeek = speechLowSeek;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public boolean isStrip() {
		return strip;
	}

	public void setStrip(boolean strip) {
		this.strip = strip;
	}
	
	public long getRefDuration() {
		return refDuration;
	}

	public void setRefDuration(long refDuration) {
		this.refDuration = refDuration;
	}

	public JSONObject toRefJson() throws JSONException {
		JSONObject json = new JSONObject();		
		json.put("vadEnable", isVadEnable() ? 1 : 0);
		json.put("refDuration", getRefDuration());		
		return json;
	}
	
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();		
		// This flag is written as enable here but as vadEnable in toRefJson.
		json.put("enable", isVadEnable() ? 1 : 0);
		if(ChineseTextUtil.isCheckEnabled()){
			if (isVadEnable()) {
				if(getRes() == null){
					throw new JSONException("vad not exist!");
				}
			}
		}
		// res is written even when it is null or VAD is off.
		json.put("res", getRes());
		json.put("speechLowSeek", getSpeechLowSeek());
		json.put("sampleRate", getSampleRate());
		json.put("strip", isStrip() ? 1 : 0);
		return json;
	}
	
}
