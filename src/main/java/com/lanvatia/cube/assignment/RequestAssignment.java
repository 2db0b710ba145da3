/*
 * Builds the JSON setup for either a cloud or a native scoring configuration. The two cloud
 * constructors mark the request offline and create a cloud pattern, while the list constructor
 * marks it not offline and wraps the given core resources in a native pattern; each constructor
 * sets exactly one of the two. toJsonString flattens the app-key and provision patterns into the
 * top level and nests the others under their own keys. getCoreTypes reports which core types the
 * setup serves.
 */
package com.lanvatia.cube.assignment;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.CoreResource;
import com.lanvatia.cube.pattern.AppKeyConfig;
import com.lanvatia.cube.pattern.CloudConfig;
import com.lanvatia.cube.pattern.LogConfig;
import com.lanvatia.cube.pattern.NativeConfig;
import com.lanvatia.cube.pattern.ProvisionConfig;
import com.lanvatia.cube.pattern.VadConfig;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestAssignment extends BaseRequest {
    private AppKeyConfig inputPattern;
    private ProvisionConfig paramPattern;
    private CloudConfig cloudPattern;
    private NativeConfig nativePattern;
    private VadConfig vadPattern;
    private LogConfig profPattern;
    /**
     * Rebuilt on each toJsonString call and filled through mergeJson, which writes into whatever
     * object this field holds at that moment.
     */
    private volatile JSONObject json;
    /**
     * While true, the cloud setters do nothing, getCoreList returns null and isAvailable returns
     * false.
     */
    private boolean closed;

    private AppKeyConfig getInputPattern() {
        return this.inputPattern;
    }

    private void setInputPattern(AppKeyConfig inputPattern) {
        this.inputPattern = inputPattern;
    }

    private ProvisionConfig getParamPattern() {
        return this.paramPattern;
    }

    private void setParamPattern(ProvisionConfig paramPattern) {
        this.paramPattern = paramPattern;
    }

    private CloudConfig getCloudPattern() {
        return this.cloudPattern;
    }

    private void setCloudPattern(CloudConfig cloudPattern) {
        this.cloudPattern = cloudPattern;
    }

    private NativeConfig getNativePattern() {
        return this.nativePattern;
    }

    private void setNativePattern(NativeConfig nativePattern) {
        this.nativePattern = nativePattern;
    }

    private VadConfig getVadPattern() {
        return this.vadPattern;
    }

    private void setVadPattern(VadConfig vadPattern) {
        this.vadPattern = vadPattern;
    }

    private LogConfig getProfPattern() {
        return this.profPattern;
    }

    private void setProfPattern(LogConfig profPattern) {
        this.profPattern = profPattern;
    }

    /**
     * Needs a cloud setup; after the native constructor the cloud pattern is null and this call
     * fails.
     */
    public void setCloudPosition(int cloudPosition) {
        if (!this.closed) {
            getCloudPattern().setConnectTimeout(cloudPosition);
        }
    }

    public void setCloudOffset(int cloudOffset) {
        if (!this.closed) {
            getCloudPattern().setServerTimeout(cloudOffset);
        }
    }

    /**
     * Returns null when closed or for a cloud setup, which has no native part.
     */
    public List<CoreResource> getCoreList() {
        return this.closed || this.nativePattern == null ? null : getNativePattern().getResources();
    }

    public boolean isClosed() {
        return this.closed;
    }

    /**
     * True when every native resource has been located (a cloud setup has none to locate).
     */
    public boolean isResourceReady() {
        List<CoreResource> coreList = getCoreList();
        if (coreList != null) {
            for (CoreResource res : coreList) {
                // The type-only CoreResource constructor sets resDir only when an unpacked
                // directory holds a conf.xml with a bin element, so null here means that lookup
                // did not succeed.
                if (res.getResDir() == null) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isAvailable() {
        // Every constructor creates a VAD pattern, so the flag is read without a null check.
        return this.closed ? false : getVadPattern().isVadEnable();
    }

    public RequestAssignment() {
        setNativePattern(null);
        setOffline(true);
        setInputPattern(new AppKeyConfig());
        setParamPattern(new ProvisionConfig());
        // Default cloud setup: fixed server address and VAD off.
        setCloudPattern(new CloudConfig("ws://cloud.lanvatia.com:8080"));
        setVadPattern(new VadConfig(false));
        setProfPattern(new LogConfig());
    }

    public RequestAssignment(String server, int cloudPosition, int cloudOffset, boolean vadEnable) {
        setNativePattern(null);
        setOffline(true);
        setInputPattern(new AppKeyConfig());
        setParamPattern(new ProvisionConfig());
        setCloudPattern(new CloudConfig(server, cloudPosition, cloudOffset));
        setVadPattern(new VadConfig(vadEnable));
        setProfPattern(new LogConfig());
    }

    public RequestAssignment(List<CoreResource> coreList, boolean vadEnable) {
        setCloudPattern(null);
        // Native setups are not offline, so BaseRequest.getSerialNumber queries the service for
        // them.
        setOffline(false);
        setInputPattern(new AppKeyConfig());
        setNativePattern(new NativeConfig(coreList));
        setParamPattern(new ProvisionConfig());
        setVadPattern(new VadConfig(vadEnable));
        setProfPattern(new LogConfig());
    }

    /**
     * Copies each top-level key into json and overwrites a key already present, so on a clash the
     * provision pattern's value replaces the app-key pattern's because it is merged second.
     */
    private void mergeJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                this.json.put(key, jsonObject.get(key));
            }
        }
    }

    @Override // com.lanvatia.cube.assignment.BaseRequest
    public String toJsonString() throws JSONException {
        // A non-null cachedJson short-circuits the whole build.
        if (this.cachedJson != null) {
            return this.cachedJson;
        }
        // For a cloud setup the result holds the app-key and provision fields side by side at top
        // level plus cloud, vad and prof objects; a native setup has native in place of cloud.
        this.json = new JSONObject();
        if (this.inputPattern != null) {
            mergeJson(getInputPattern().toJson());
        }
        if (this.paramPattern != null) {
            mergeJson(getParamPattern().toJson());
        }
        if (this.cloudPattern != null) {
            this.json.put("cloud", getCloudPattern().toJson());
        }
        if (this.nativePattern != null) {
            this.json.put("native", getNativePattern().toJson());
        }
        if (this.vadPattern != null) {
            this.json.put("vad", getVadPattern().toJson());
        }
        if (this.profPattern != null) {
            this.json.put("prof", getProfPattern().toJson());
        }
        return this.json.toString();
    }

    public CoreType[] getCoreTypes() {
        if (this.cloudPattern != null) {
            // A cloud setup reports a fixed set of seven core types, whatever resources exist.
            return new CoreType[]{CoreType.en_word_score, CoreType.en_sent_score, CoreType.en_pred_score, CoreType.en_sent_syn, CoreType.cn_word_score, CoreType.cn_sent_score, CoreType.cn_sent_syn};
        }
        if (this.nativePattern != null) {
            List<CoreResource> coreList = this.nativePattern.getResources();
            if (coreList != null && !coreList.isEmpty()) {
                CoreType[] coreTypes = new CoreType[coreList.size()];
                for (CoreResource res : coreList) {
                    // Slots follow list order: the resource at position i fills coreTypes[i].
                    coreTypes[coreList.indexOf(res)] = res.getCoreType();
                }
                return coreTypes;
            }
            // An empty or null resource list yields null, as does a request with neither pattern.
            return null;
        }
        return null;
    }
}
