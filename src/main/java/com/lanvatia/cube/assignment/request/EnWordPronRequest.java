/*
 * EnWordScoreRequest with the core type replaced by en_word_pron.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;

public class EnWordPronRequest extends EnWordScoreRequest {
    public EnWordPronRequest(String text) {
        super(text);
        setCoreType(CoreType.en_word_pron);
    }
}
