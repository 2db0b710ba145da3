/*
 * EnSentScoreRequest whose core type is switched to en_sent_recscore after the parent sets its
 * defaults.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;

public class EnSentRecscoreRequest extends EnSentScoreRequest {
    public EnSentRecscoreRequest(String text) {
        super(text);
        setCoreType(CoreType.en_sent_recscore);
    }
}
