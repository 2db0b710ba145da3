// Stand-in for the passport (account) SDK's captcha payload (private SDK, not served by any registry): the captcha image data.
package com.bytedance.sdk.account.d.a;

public class i {
    public String a;
}
