/*
 * English sentence synthesis request with a fixed resource name; toJson writes just coreType,
 * refText and res, without calling the parent's toJson.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;

import org.json.JSONObject;

public class EnSentSynRequest extends AbstractEvalRequest {
    public EnSentSynRequest(String text) {
        setCoreType(CoreType.en_sent_syn);
        setUserId(getConfig().getUserId());
        setRes("syn.ensnt.shirlf");
        setText(text);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("coreType", getCoreType().getType());
            json.put("refText", getText());
            // res is included only when non-null, and a failure still returns the object as filled
            // so far.
            if (getRes() != null) {
                json.put("res", getRes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
