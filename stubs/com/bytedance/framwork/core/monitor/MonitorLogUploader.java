// Stand-in for the monitor SDK's log uploader (not served by any registry): uploads nothing.
package com.bytedance.framwork.core.monitor;

public class MonitorLogUploader {

    /** The logs of dir between the two times (seconds) for scene; callback as the caller passes it (null). */
    public static void uploadLogs(String dir, long beginSeconds, long endSeconds, String scene, Object callback) {
    }
}
