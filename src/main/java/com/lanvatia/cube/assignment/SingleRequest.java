/*
 * Describes one scoring request: the core type, the reference text, and the app, audio, VAD,
 * result and core-request settings, all created in the constructor. toJsonString2 assembles them
 * into one JSON string, while toJsonString always refuses. For the two Chinese scoring types the
 * constructor can first convert the reference text to its phonetic form through the service,
 * recording the text as given there.
 */
package com.lanvatia.cube.assignment;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.assignment.request.EvalRequest;
import com.lanvatia.cube.pattern.AudioConfig;
import com.lanvatia.cube.pattern.CoreAdapter;
import com.lanvatia.cube.pattern.DetailsConfig;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.UserId;
import com.lanvatia.cube.pattern.VadConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SingleRequest extends BaseRequest {
    private CoreType coreType;
    private UserId appSetting;
    private AudioConfig audioSetting;
    private VadConfig vadSetting;
    private CoreAdapter requestSetting;
    private DetailsConfig resultSetting;
    /**
     * When true, getRank and getRequestPayload return null instead of reaching into the core
     * request.
     */
    private boolean compact;
    /**
     * When true, toJsonString2 leaves out result, soundIntensityEnable and vad.
     */
    private boolean silent;
    private boolean soundIntensityEnabled;
    private String text;

    public boolean isSilent() {
        return this.silent;
    }

    private UserId getAppSetting() {
        return this.appSetting;
    }

    private void setAppSetting(UserId appSetting) {
        this.appSetting = appSetting;
    }

    private AudioConfig getAudioSetting() {
        return this.audioSetting;
    }

    private void setAudioSetting(AudioConfig audioSetting) {
        this.audioSetting = audioSetting;
    }

    private VadConfig getVadSetting() {
        return this.vadSetting;
    }

    private void setVadSetting(VadConfig vadSetting) {
        this.vadSetting = vadSetting;
    }

    private CoreAdapter getRequestSetting() {
        return this.requestSetting;
    }

    private void setRequestSetting(CoreAdapter requestSetting) {
        this.requestSetting = requestSetting;
    }

    private void setResultSetting(DetailsConfig resultSetting) {
        this.resultSetting = resultSetting;
    }

    private DetailsConfig getResultSetting() {
        return this.resultSetting;
    }

    public Rank getRank() {
        if (this.compact) {
            return null;
        }
        // Relies on the request setting, which the constructor always creates.
        return getRequestSetting().getCore().getRank();
    }

    public boolean isSoundIntensityEnabled() {
        return this.soundIntensityEnabled;
    }

    public void setSoundIntensityEnabled(boolean enabled) {
        this.soundIntensityEnabled = enabled;
    }

    public void setCoreType(CoreType coreType) {
        this.coreType = coreType;
    }

    public CoreType getCoreType() {
        return this.coreType;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public EvalRequest getRequestPayload() {
        if (this.compact) {
            return null;
        }
        return getRequestSetting().getCore();
    }

    public void setCompact(boolean compact) {
        getRequestSetting().getCore().notifyVerbose(compact);
    }

    /**
     * Only cn_word_score and cn_sent_score count; other cn types, such as the raw or
     * sentence-synthesis ones, skip the phonetic step.
     */
    private static boolean isChineseType(CoreType coreType) {
        if (coreType == CoreType.cn_word_score || coreType == CoreType.cn_sent_score) {
            return true;
        }
        return false;
    }

    public SingleRequest(boolean offline, CoreType coreType, String refText, boolean vadEnable) {
        // Defaults ignorePhspell to true, so Chinese text passes through unchanged and the
        // service's last word is cleared.
        this(offline, coreType, true, refText, vadEnable);
    }

    public SingleRequest(boolean offline, CoreType coreType, boolean ignorePhspell, String refText, boolean vadEnable) {
        // service is already set here because BaseRequest's constructor runs first.
        if (isChineseType(coreType)) {
            if (!ignorePhspell) {
                // The text is stored before conversion, so the service keeps the text as given
                // while the text field and the CoreAdapter both receive the converted value.
                this.service.setLastCnWord(refText);
                refText = this.service.getChinesePhonetic(refText);
            } else {
                this.service.setLastCnWord(null);
            }
        }
        setOffline(offline);
        setVadSetting(new VadConfig(vadEnable));
        setAppSetting(new UserId(offline));
        setAudioSetting(new AudioConfig());
        setResultSetting(new DetailsConfig());
        setSoundIntensityEnabled(false);
        setCoreType(coreType);
        setText(refText);
        setRequestSetting(new CoreAdapter(coreType, refText));
    }

    @Override // com.lanvatia.cube.assignment.BaseRequest
    public String toJsonString() throws JSONException {
        // Serialization goes through toJsonString2 instead; this override always throws.
        throw new JSONException("Forbiddened.");
    }

    public String toJsonString2() throws JSONException {
        if (this.cachedJson != null) {
            return this.cachedJson;
        }
        JSONObject json = new JSONObject();
        // offline true is written as "cloud", matching RequestAssignment, where the cloud
        // constructors mark requests offline.
        json.put("coreProvideType", this.offline ? "cloud" : "native");
        if (!isOffline()) {
            // Fetched lazily from the service through BaseRequest; offline requests omit the key.
            json.put("serialNumber", getSerialNumber());
        }
        if (getAppSetting() != null) {
            json.put("app", getAppSetting().toJson());
        }
        if (getAudioSetting() != null) {
            json.put("audio", getAudioSetting().toJson());
        }
        if (getResultSetting() != null && !isSilent()) {
            json.put("result", getResultSetting().toJson());
        }
        if (getRequestSetting() != null) {
            json.put("request", getRequestSetting().toJson());
        }
        if (!isSilent()) {
            // Written as 1 or 0 rather than as a boolean.
            json.put("soundIntensityEnable", isSoundIntensityEnabled() ? 1 : 0);
        }
        if (getVadSetting() != null && !isSilent()) {
            json.put("vad", getVadSetting().toRefJson());
        }
        return json.toString();
    }
}
