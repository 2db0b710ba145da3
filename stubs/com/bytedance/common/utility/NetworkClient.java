// Stand-in for the common utility NetworkClient under its readable name (not served by any registry).
package com.bytedance.common.utility;

public abstract class NetworkClient extends i {
}
