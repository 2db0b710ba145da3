/*
 * Exam request using ExamRequest's defaults, with core type en_prtlex_exam and the given text as
 * its request path.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;

public class EnPrtlexExamRequest extends ExamRequest {
    public EnPrtlexExamRequest(String refText) {
        setCoreType(CoreType.en_prtlex_exam);
        setRequestPath(refText);
    }
}
