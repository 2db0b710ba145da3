// Stand-in for the passport (account) SDK's carrier phone-number callback (private SDK, not served by any registry): the masked number and network type, or an error.
package com.bytedance.sdk.account.platform.a;

import android.os.Bundle;

public abstract class a {
    public abstract void a(Bundle result);

    public abstract void a(b error);
}
