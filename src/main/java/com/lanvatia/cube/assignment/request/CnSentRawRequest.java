/*
 * Reuses EnSentScoreRequest's settings and serialization, replacing only the core type with
 * cn_sent_raw.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;

public class CnSentRawRequest extends EnSentScoreRequest {
    public CnSentRawRequest(String text) {
        super(text);
        setCoreType(CoreType.cn_sent_raw);
    }
}
