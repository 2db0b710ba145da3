/*
 * Sentence scoring request that extends the parent's JSON with relaxation_factor, a result section
 * from the score settings and a contispeech section. Several Chinese and English sentence types
 * reuse it by changing only the core type.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.ConnConfig;
import com.lanvatia.cube.pattern.ContiSpeechConfig;
import com.lanvatia.cube.pattern.Rank;

import org.json.JSONObject;

public class EnSentScoreRequest extends RefTextEvalRequest {
    private ContiSpeechConfig scoreSetting;
    private ConnConfig contiSetting;
    /**
     * Private with no setter, so it keeps its default of 0 and toJson always writes 0.
     */
    private int relaxationFactor;

    public int getRelaxationFactor() {
        return this.relaxationFactor;
    }

    private ContiSpeechConfig getScoreSetting() {
        return this.scoreSetting;
    }

    private void setScoreSetting(ContiSpeechConfig scoreSetting) {
        this.scoreSetting = scoreSetting;
    }

    private ConnConfig getContiSetting() {
        return this.contiSetting;
    }

    private void setContiSetting(ConnConfig contiSetting) {
        this.contiSetting = contiSetting;
    }

    public EnSentScoreRequest(String text) {
        setUseRefText(false);
        setCoreType(CoreType.en_sent_score);
        setText(text);
        setRank(Rank.rank100);
        setScoreSetting(new ContiSpeechConfig());
        setContiSetting(new ConnConfig());
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json == null) {
            return null;
        }
        try {
            json.put("relaxation_factor", getRelaxationFactor());
            // The result section is left out when the coreType string is en.sent.recscore or
            // en.comm.cont; every other type gets it.
            if (this.scoreSetting != null && !json.getString("coreType").equals("en.sent.recscore") && !json.getString("coreType").equals("en.comm.cont")) {
                json.put("result", getScoreSetting().toJson());
            }
            if (this.contiSetting != null) {
                json.put("contispeech", getContiSetting().toJson());
            }
        } catch (Exception e) {
            // If coreType is absent, getString throws and the remaining keys are skipped; the
            // error is printed and the partial object returned.
            e.printStackTrace();
        }
        return json;
    }
}
