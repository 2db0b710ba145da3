// Stand-in for the JS bridge SDK's entry object (not served by any registry): its init does nothing here.
package com.bytedance.sdk.bridge;

public final class h {
    public static final h a = new h();

    public void b() { }
}
