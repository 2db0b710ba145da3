// Stand-in for the monitor SDK's version-info interface (not served by any registry).
package com.bytedance.article.common.monitor;

public interface MonitorInfoProvider {
    String getMonitorVersion();

    int getMonitorVersionCode();

    int getMonitorUpdateVersionCode();

    int getMonitorManifestVersionCode();
}
