/*
 * Builds the native section of the engine configuration from a list of local core resources. The
 * constructor marks it enabled and keeps the given list; toJson then adds one object per resource,
 * keyed by the core type's string form, holding the absolute resource path and, when both lm and
 * bin are set, the combined lm/bin file. A missing core type or resource file aborts serialization
 * only while ChineseTextUtil reports checking enabled.
 */
package com.lanvatia.cube.pattern;

import android.util.Log;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.CoreResource;
import com.lanvatia.cube.util.ChineseTextUtil;

import java.io.File;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeConfig
{
	private boolean enable;
	private List<CoreResource> resources;

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public List<CoreResource> getResources() {
		return resources;
	}

	public void setResources(List<CoreResource> resources) {
		this.resources = resources;
	}
    
	public NativeConfig(List<CoreResource> nativeRes)
        {
		Log.d("Native", "nativeResources->" + nativeRes);
		setEnable(true);
		setResources(nativeRes);
	}
    
	public JSONObject toJson() throws JSONException
        {
		JSONObject json = new JSONObject();
		json.put("enable", isEnable() ? 1 : 0);
		// A null or empty list yields only the enable flag.
		if (resources != null && !resources.isEmpty())
                {
			for (CoreResource res : resources)
                        {
				CoreType coreType = res.getCoreType();
				String resDir = res.getResDir();
				String resName = res.getResName();
				String coreLm = res.getLm();
				String coreBin = res.getBin();
				if (ChineseTextUtil.isCheckEnabled() && coreType == null) {
					throw new JSONException("CoreType undefined.");
				}
        		File resFile = null;
        		try
                        {
					// new File throws NullPointerException when resName is null, and that is
					// rethrown as a JSONException naming the core type.
					resFile = new File(resDir, resName);
				}
                        catch (Exception e)
                        {
					throw new JSONException(coreType + " resource not exist!");
				}
        		if (ChineseTextUtil.isCheckEnabled() && !resFile.exists()) {
					throw new JSONException("native resource of " + coreType + " not exist!");
				}
	        	Log.d("Native", "coreType->" + coreType);
	        	JSONObject resJson = new JSONObject();
					resJson.put("resDirPath", resFile.getAbsolutePath());
	        	if((coreLm != null) && (coreBin!=null)){
		        	resJson.put("reslm", new File(coreLm, coreBin).getAbsoluteFile());
	        	}
	        	// Two resources with the same core type share a key, so the later one replaces the
	        	// earlier.
	        	json.put(coreType.toString(),resJson);
			}
		}
		return json;
	}
	
	@Override
	public String toString()
        {
		try
                {
			return toJson().toString();
		}
                catch (Exception e)
                {
			return super.toString();
		}
	}
}
