// Stand-in for the crash reporter SDK (not served by any registry): the crash parameter provider the app hands in.
package com.bytedance.crash;

import java.util.List;
import java.util.Map;

public interface c_2 {
    Map<String, Object> getCommonParams();

    String getDeviceId();

    long getUserId();

    String getSessionId();

    Map<String, Integer> getPluginInfo();

    List<String> getPatchInfo();
}
