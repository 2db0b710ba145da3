// Stand-in for the crash reporter SDK's Dart error entry (not served by any registry): reports nothing, so the callback hears false.
package com.bytedance.crash;

import java.util.Map;

public class CrashReporter {

    public static void reportDartError(String stack) {
    }

    public static void reportDartErrorDetails(String stack, Map<String, Object> customData, Map<String, Object> customLongData,
                                              CrashCallback callback) {
        callback.onReported(false);
    }
}
