/*
 * Sentence scoring request whose core type cn_sent_score replaces the inherited en_sent_score.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;

public class CnSentScoreRequest extends EnSentScoreRequest {
    public CnSentScoreRequest(String text) {
        super(text);
        setCoreType(CoreType.cn_sent_score);
    }
}
