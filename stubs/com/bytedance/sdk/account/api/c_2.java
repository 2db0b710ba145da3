// Stand-in for the passport (account) SDK's API URLs (private SDK, not served by any registry): the scheme they are built with.
package com.bytedance.sdk.account.api;

public class c_2 {
    public static class a {
        public static String a = "https://";
    }
}
