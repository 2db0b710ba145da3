// Stand-in for the passport (account) SDK's request callback (private SDK, not served by any registry): the SDK answers a success through a_ (the callers forward it to their typed a), a failure through a(response, error); captcha and verification answers are not stood in.
package com.bytedance.sdk.account.api.b;

public abstract class b<R extends com.bytedance.sdk.account.api.a.b> {

    public abstract void a_(com.bytedance.sdk.account.api.a.b response);

    public abstract void a(R response);

    public abstract void a(R response, int error);

    public void a(R response, String captchaImageData) {
    }

    public void b(R response) {
    }

    /** Hands the SDK's answer on: success or failure as the response says. */
    public void c(R response) {
        if (response.a) {
            a_(response);
        } else {
            a(response, response.b);
        }
    }
}
