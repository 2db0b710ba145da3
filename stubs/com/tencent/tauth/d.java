// Stand-in for the Tencent QQ SDK's UiError (not served by any registry): the code and message of a failed share.
package com.tencent.tauth;

public class d {
    public int a;
    public String b;

    public d(int code, String message) {
        a = code;
        b = message;
    }
}
