/*
 * EnSentScoreRequest with the core type swapped to en_comm_cont after the parent constructor runs.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;

public class EnCommContRequest extends EnSentScoreRequest {
    public EnCommContRequest(String text) {
        super(text);
        setCoreType(CoreType.en_comm_cont);
    }
}
