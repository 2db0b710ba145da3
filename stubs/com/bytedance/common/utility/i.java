// Stand-in for the common utility NetworkClient (not served by any registry): holds the default client.
package com.bytedance.common.utility;

public abstract class i {
    private static i sDefault;

    public static void a(i client) { sDefault = client; }
}
