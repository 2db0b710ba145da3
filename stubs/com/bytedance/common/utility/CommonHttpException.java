// Stand-in for the common utility CommonHttpException (not served by any registry): a failed request with its status.
package com.bytedance.common.utility;

public class CommonHttpException extends Exception {
    private final int statusCode;

    public CommonHttpException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() { return statusCode; }
}
