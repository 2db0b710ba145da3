// Stand-in for the JS bridge SDK's call result (not served by any registry): carries nothing here.
package com.bytedance.sdk.bridge.model;

public class BridgeResult {
    public static final Companion a = new Companion();

    public static final class Companion {
        public BridgeResult b() { return new BridgeResult(); }
    }
}
