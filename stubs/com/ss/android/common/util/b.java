// Stand-in for the common network-error helper (not served by any registry): the status code of a failure.
package com.ss.android.common.util;

public class b {
    public static int a(Throwable t, String[] message) {
        if (t != null && message != null && message.length > 0) {
            message[0] = t.getMessage();
        }
        return t == null ? 200 : -1;
    }
}
