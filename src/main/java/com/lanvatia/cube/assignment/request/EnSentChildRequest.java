/*
 * Sentence scoring request with the inherited settings and core type en_sent_child.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;

public class EnSentChildRequest extends EnSentScoreRequest {
    public EnSentChildRequest(String text) {
        super(text);
        setCoreType(CoreType.en_sent_child);
    }
}
