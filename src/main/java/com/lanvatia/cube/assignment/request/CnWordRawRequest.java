/*
 * Inherits EnWordScoreRequest's defaults and JSON layout; only the core type becomes cn_word_raw.
 */
package com.lanvatia.cube.assignment.request;

import com.lanvatia.core.CoreType;

public class CnWordRawRequest extends EnWordScoreRequest {
    public CnWordRawRequest(String text) {
        super(text);
        setCoreType(CoreType.cn_word_raw);
    }
}
