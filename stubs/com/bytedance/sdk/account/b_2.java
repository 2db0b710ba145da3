// Stand-in for the passport (account) SDK's split callback (private SDK, not served by any registry): success and error apart.
package com.bytedance.sdk.account;

import com.bytedance.sdk.account.api.a.a;
import com.bytedance.sdk.account.api.a.b;

public abstract class b_2<T extends b> implements a<T> {

    @Override
    public void a(T response) {
        if (response.a) {
            a_(response);
        } else {
            a(response, response.b);
        }
    }

    public abstract void a_(T response);

    public abstract void a(T response, int errorCode);
}
