// Stand-in for the settings SDK's A/B version service, which the app implements (not served by any registry).
package com.bytedance.news.common.settings.api;

public interface d {
    void a(String abVersion);
}
