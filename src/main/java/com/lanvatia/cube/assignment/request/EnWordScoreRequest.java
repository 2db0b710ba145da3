/*
 * Word scoring request that sets shared defaults (rank 100, precision 1.0, attached audio, not
 * verbose) and extends the parent's JSON with relaxation_factor and a result section. Several
 * Chinese and English word types reuse it by swapping only the core type.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.ContiSpeechConfig;
import com.lanvatia.cube.pattern.Rank;

import org.json.JSONObject;

public class EnWordScoreRequest extends RefTextEvalRequest {
    private ContiSpeechConfig scoreSetting;
    private int relaxationFactor;

    private ContiSpeechConfig getScoreSetting() {
        return this.scoreSetting;
    }

    private void setScoreSetting(ContiSpeechConfig scoreSetting) {
        this.scoreSetting = scoreSetting;
    }

    public int getRelaxationFactor() {
        return this.relaxationFactor;
    }

    public void setRelaxationFactor(int relaxationFactor) {
        // Accepts -10 through 10 inclusive; 11 or -11 throws.
        if (relaxationFactor < -10 || relaxationFactor > 10) {
            throw new IllegalArgumentException("Invalid relaxationFactor.");
        }
        this.relaxationFactor = relaxationFactor;
    }

    public EnWordScoreRequest(String text) {
        setUseRefText(false);
        setCoreType(CoreType.en_word_score);
        setRank(Rank.rank100);
        setUserId(getConfig().getUserId());
        setPrecision(1.0f);
        setRes(null);
        setAttachAudio(true);
        setVerbose(false);
        setRelaxationFactor(0);
        setText(text);
        setScoreSetting(new ContiSpeechConfig());
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json == null) {
            return null;
        }
        try {
            json.put("relaxation_factor", getRelaxationFactor());
            // Unlike the sentence variant, result is added whatever the core type.
            json.put("result", getScoreSetting().toJson());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
