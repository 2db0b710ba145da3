/*
 * Synthesis request for Chinese sentences with a fixed voice resource name. Its toJson builds a
 * fresh object holding only coreType, refText and res, without calling the parent's serialization.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;

import org.json.JSONObject;

public class CnSentSynRequest extends AbstractEvalRequest {

    public CnSentSynRequest(String text) {
        setCoreType(CoreType.cn_sent_syn);
        setUserId(getConfig().getUserId());
        setRes("voices_xyshenf_female.0.2.7");
        setText(text);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("coreType", getCoreType().getType());
            json.put("refText", getText());
            if (getRes() != null) {
                json.put("res", getRes());
            }
        } catch (Exception e) {
            // A failure is printed and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }
}
