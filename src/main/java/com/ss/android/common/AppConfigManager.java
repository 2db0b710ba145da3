/*
 * Loads app configuration once per process and answers queries about it. The constructor fills a
 * map of numbered JSON strings from ApkUtil.getIdValueMap on the package code path and reads the
 * ss.properties asset. It then parses one map entry into an AppConfig, whose fields the boolean
 * and string getters return. Channel and release build are looked up first in another map entry
 * and then in the properties, and each is cached once found non-empty. Every JSON lookup goes
 * through getJsonByKey, which parses the stored string anew on each call.
 */
package com.ss.android.common;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfigManager {
	
	/**
	 * Declared volatile so that the unlocked read in getInstance sees a fully built instance.
	 */
	private static volatile AppConfigManager sInstance;
	private Map<Integer, String> jsonCache = new HashMap<Integer, String>();
	private String channel;
	private Properties assetProperties;
	private Context context;
	private String releaseBuild;
	private AppConfig config;

	private JSONObject commonJson = null;
	
	private AppConfigManager(Context context) {
		this.context = context;
		// Must run before the getJsonByKey calls below, which return null while jsonCache is empty
		// or null.
		this.loadApkMeta();
		this.loadAssetProperties();
		this.config = new AppConfig();
		this.config.load(this.getJsonByKey(1903654774));

		// Parsed a second time, so commonJson and the object AppConfig read from are separate
		// instances. It is never null, because it falls back to an empty object.
		this.commonJson = this.getJsonByKey(1903654774);
		if (null == this.commonJson) {
			this.commonJson = new JSONObject();
		}
	}
	
	/**
	 * Only the context of the first call is used, and later arguments are ignored once the
	 * instance exists.
	 */
	public static AppConfigManager getInstance(Context context) {
		if (AppConfigManager.sInstance == null) {
			synchronized(AppConfigManager.class){
				if (AppConfigManager.sInstance == null){
					AppConfigManager.sInstance = new  AppConfigManager(context);
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * Returns the cached value when it is non-empty. Otherwise it tries the JSON entry, then
	 * ss.properties, and yields "local" when both are empty. "local" itself is not cached, so
	 * every such call repeats both lookups.
	 */
	public String getChannel() {
		if (!TextUtils.isEmpty(channel)) {
			return channel;
		}
		channel = this.readChannelFromMeta();
		if (!TextUtils.isEmpty(channel)) {
			return channel;
		}
		channel = this.readChannelFromProperties();
		return TextUtils.isEmpty(channel) ? "local" : channel;
	}
	
	public String getSettingsJson() {
		JSONObject json = getJsonByKey(1903654776);
		return json == null ? null : json.toString();
	}
	
	public boolean isCloseWeiboSso() {
		return config.closeWeiboSso;
	}
	
	public boolean isCloseShortCutCreate() {
		return config.closeShortCutCreate;
	}
	
	/**
	 * Uses the same fallback order as getChannel, but the last resort is an empty string, which is
	 * also not cached.
	 */
	public String getReleaseBuild() {
		if (!TextUtils.isEmpty(releaseBuild)) {
			return releaseBuild;
		}
		
		//1. readFromMeta
		releaseBuild = readReleaseBuildFromMeta();
		if (!TextUtils.isEmpty(releaseBuild)) {
			return releaseBuild;
		}
		
		//2. read from properties
		releaseBuild = readReleaseBuildFromProperties();
		return (TextUtils.isEmpty(releaseBuild)) ? "" : releaseBuild;
	}
	
	public boolean isShowUserAgreement() {
		return config.showUserAgreement;
	}
	
	public boolean isShowCheckBox() {
		return config.showCheckBox;
	}
	
	public boolean isShowPushConfirmDialog() {
		return config.showPushConfirmDialog;
	}
	
	/**
	 * May be null when the configured list is empty, unparsable, or has no id in 1..11. Stays an
	 * empty array if the config entry was never loaded.
	 */
	public int[] getIncludePushs() {
		return config.includePushs;
	}
	
	public int[] getIncludeLoginTypes() {
		return config.includeLoginTypes;
	}
	
	public boolean isExistAppKillProcess() {
		return config.existAppKillProcess;
	}
	
	public boolean isDisableShowSettingNotify() {
		return config.disableShowSettingNotify;
	}
	
	private void loadApkMeta() {
		jsonCache = ApkUtil.getIdValueMap(context.getPackageCodePath());
	}
	
	private void loadAssetProperties() {
		InputStream in = null;
		try {
			// Created before the asset is opened, so that if the open or the load fails, readers
			// see an empty Properties rather than null.
			assetProperties = new Properties();
			in = this.context.getApplicationContext().getAssets().open("ss.properties");
			assetProperties.load(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// get channel from metaInfo
	private String readChannelFromMeta() {
		JSONObject json = this.getJsonByKey(1903654775);
		// Null when the map entry is missing or unparsable, and an empty string when the entry
		// lacks the key. getChannel treats both as empty.
		return json == null ? null : json.optString("meta_umeng_channel", "");
	}
	
	/**
	 * Returns null for a null or empty map, a missing key, an empty string, or text that is not
	 * valid JSON, so callers need only a null check.
	 */
	private JSONObject getJsonByKey(Integer key) {
		if (jsonCache == null || jsonCache.size() == 0) {
			return null;
		}
		if (!jsonCache.containsKey(key)) {
			return null;
		}
		String content = jsonCache.get(key);
		if (TextUtils.isEmpty(content)) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(content);
			return json;
		} catch (JSONException e) {
			return null;
		}
	}
	
	// get channel from ss.properties
	private String readChannelFromProperties() {
		if (assetProperties == null) {
			return null;
		}
		if (!assetProperties.containsKey("meta_umeng_channel")) {
			return null;
		}
		return assetProperties.getProperty("meta_umeng_channel");
	}
	
	private String readReleaseBuildFromMeta() {
		JSONObject json = this.getJsonByKey(1903654775);
		return json == null ? null : json.optString("release_build", "");
	}
	
	private String readReleaseBuildFromProperties() {
		if (assetProperties == null) {
			return null;
		}
		return assetProperties.getProperty("release_build", "");
	}

	public JSONObject getCommonJson(){
		return commonJson;
	}
	
	public String getChannelType() {
		return config.channelType;
	}
	
	public String getUserAgreementContent() {
		return config.userAgreementContent;
	}
	
	public String getUserAgreementTitle() {
		return config.userAgreementTitle;
	}
	
	public boolean isDebug() {
		return config.isDebug;
	}
	
	public boolean isChangeIcon() {
		return config.changeIcon;
	}

	public String getUserAgreementType() {
		return config.userAgreementType;
	}
}
