package com.lanvatia.cube.process;

import com.lanvatia.core.CoreType;
import com.lanvatia.cube.pattern.Rank;

/**
 * 结果后处理器基类; by itself it hands the result back unchanged.
 */
public class ResultProcessor {

    public String process(String result, CoreType coreType, Rank rank, boolean isTimeOut) {
        return result;
    }
}
