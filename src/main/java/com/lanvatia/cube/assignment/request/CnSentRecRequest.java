/*
 * Same as EnSentScoreRequest except that the core type is overwritten to cn_sent_rec.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;

public class CnSentRecRequest extends EnSentScoreRequest {
    public CnSentRecRequest(String text) {
        super(text);
        setCoreType(CoreType.cn_sent_rec);
    }
}
