/*
 * Scoring request for en_pred_score whose reference is a language-model name plus an optional
 * question id rather than plain text. toJson takes the parent's JSON, replaces refText with an
 * object holding qid and lm, then adds client_params from the result-detail settings.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.ResultDetailConfig;

import org.json.JSONObject;

public class EnPredScoreRequest extends EvalRequest {
    private String lm;
    private String qid;
    private ResultDetailConfig clientParams;

    public String getLm() {
        return this.lm;
    }

    public void setLm(String lm) {
        this.lm = lm;
    }

    public String getQid() {
        return this.qid;
    }

    public void setQid(String qid) {
        this.qid = qid;
    }

    private ResultDetailConfig getClientParams() {
        return this.clientParams;
    }

    private void setClientParams(ResultDetailConfig clientParams) {
        this.clientParams = clientParams;
    }

    /**
     * Toggles word details in the client params, which the constructor always creates.
     */
    public void setEnabled(boolean enabled) {
        getClientParams().setWordDetails(enabled);
    }

    public EnPredScoreRequest(String lm) {
        setCoreType(CoreType.en_pred_score);
        setPrecision(1.0f);
        setLm(lm);
        // qid starts null, and org.json drops keys put with a null value, so refText carries only
        // lm until setQid is called.
        setQid(null);
        setRank(Rank.rank100);
        setUserId(getConfig().getUserId());
        setRes(null);
        setAttachAudio(true);
        setVerbose(false);
        setClientParams(new ResultDetailConfig());
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json == null) {
            // A null parent result is passed on unchanged.
            return null;
        }
        try {
            JSONObject refObj = new JSONObject();
            refObj.put("qid", getQid());
            refObj.put("lm", getLm());
            json.put("refText", refObj);
            if (getClientParams() != null) {
                json.put("client_params", getClientParams().toJson());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
