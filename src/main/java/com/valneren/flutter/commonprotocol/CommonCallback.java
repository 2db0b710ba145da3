package com.valneren.flutter.commonprotocol;

import java.util.Map;

/**
 * Receives a protocol call's answer as a map: "code" 0 on success or -1 with "errMsg", plus the call's own entries.
 */
public interface CommonCallback {
    void onResult(Map map);
}
