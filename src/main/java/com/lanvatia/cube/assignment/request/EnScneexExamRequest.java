/*
 * Exam request for en_scneex_exam: it repeats the ExamRequest defaults, adds the core type, stores
 * the given text as the request path, and serializes exactly as its parent does.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;

import org.json.JSONObject;

public class EnScneexExamRequest extends ExamRequest {
    public EnScneexExamRequest(String refText) {
        setCoreType(CoreType.en_scneex_exam);
        setRank(Rank.rank100);
        setUserId(getConfig().getUserId());
        setRes(null);
        setAttachAudio(true);
        setPrecision(1.0f);
        setRequestPath(refText);
    }

    @Override
    public JSONObject toJson() {
        return super.toJson();
    }
}
