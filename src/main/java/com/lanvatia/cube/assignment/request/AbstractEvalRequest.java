package com.lanvatia.cube.assignment.request;

/**
 * 通用评测请求，继承自{@link EvalRequest}
 */

public abstract class AbstractEvalRequest extends EvalRequest{

    
}
