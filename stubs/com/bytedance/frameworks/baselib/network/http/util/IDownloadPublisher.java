// Stand-in for the TTNet base library's download listener (private SDK, not served by any registry).
package com.bytedance.frameworks.baselib.network.http.util;

public interface IDownloadPublisher<T> {
}
