/*
 * Fixed result codes sent as the "code" field: 1 for success, 0 for unknown, and negative values
 * for failures. The package-private constructor keeps new codes inside this package.
 */
package com.gallarix.ed.webview.bridge;

public class ResultCode {
    final int value;

    ResultCode(int value) {
        this.value = value;
    }

    public static final ResultCode SUCCESS = new ResultCode(1);
    public static final ResultCode UNKNOWN = new ResultCode(0);
    public static final ResultCode NO_BRIDGE_NAME = new ResultCode(-3);
    public static final ResultCode NOT_SUPPORTED = new ResultCode(-2);
    public static final ResultCode ERROR = new ResultCode(-1);
}
