// Stand-in for the APM SDK's dynamic params provider (not served by any registry): common params, session id, user id.
package com.bytedance.apm.core;

import java.util.Map;

public interface b {
    Map<String, String> a();

    String b();

    long c();
}
