// Stand-in for the Tencent QQ SDK's IUiListener (not served by any registry): a share's success, error or cancel.
package com.tencent.tauth;

public interface b {
    void a(Object response);

    void a(d error);

    void a();
}
