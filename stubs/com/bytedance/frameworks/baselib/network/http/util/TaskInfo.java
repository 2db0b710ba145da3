// Stand-in for the TTNet base library's download task state (private SDK, not served by any registry).
package com.bytedance.frameworks.baselib.network.http.util;

public class TaskInfo {
}
