// Stand-in for the passport (account) SDK's service lookup (private SDK, not served by any registry): the carrier one-key service, which here has no SIM card to ask, so it answers each call with an error.
package com.bytedance.sdk.account.platform.a;

public class c {
    private static final com.bytedance.sdk.account.platform.api.c CARRIER = new com.bytedance.sdk.account.platform.api.c() {
        @Override
        public void a(a callback) {
            callback.a(new b(-1, "no SIM card"));
        }

        @Override
        public void b(com.bytedance.sdk.account.platform.b callback) {
            callback.b(new b(-1, "no SIM card"));
        }
    };

    public static <T> T a(Class<T> service) {
        return service == com.bytedance.sdk.account.platform.api.c.class ? service.cast(CARRIER) : null;
    }
}
