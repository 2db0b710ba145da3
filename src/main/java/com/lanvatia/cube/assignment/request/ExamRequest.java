/*
 * Base for exam-style requests: it sets shared scoring defaults and adds two things to the
 * parent's JSON, a refText built from the report settings and a requestPath string. The subclasses
 * shown supply the core type and the path.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.cube.pattern.Rank;
import com.lanvatia.cube.pattern.ScoreRequest;

import org.json.JSONObject;

public class ExamRequest extends EvalRequest {
    private ScoreRequest reportSetting;
    private String requestPath;

    public String getRequestPath() {
        return this.requestPath;
    }

    public ScoreRequest getReportSetting() {
        return this.reportSetting;
    }

    public void setRequestPath(String refText) {
        this.requestPath = refText;
    }

    public void setReportSetting(ScoreRequest reportSetting) {
        this.reportSetting = reportSetting;
    }

    public ExamRequest() {
        setRank(Rank.rank100);
        setUserId(getConfig().getUserId());
        setRes(null);
        setAttachAudio(true);
        setVerbose(false);
        setPrecision(1.0f);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        if (json == null) {
            return null;
        }
        try {
            if (getReportSetting() != null) {
                // Replaces any refText the parent put, and only when report settings were given.
                json.put("refText", getReportSetting().toJson());
            }
            if (getRequestPath() != null) {
                json.put("requestPath", getRequestPath());
            }
            return json;
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the other requests, a failure here returns null rather than a partial object.
            return null;
        }
    }
}
