// Stand-in for the JS bridge SDK's call context (not served by any registry).
package com.bytedance.sdk.bridge.model;

public class BridgeCallContext {
}
