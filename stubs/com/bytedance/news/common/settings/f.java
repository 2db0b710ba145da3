// Stand-in for the settings SDK's update listener (not served by any registry).
package com.bytedance.news.common.settings;

public interface f {
    void a(com.bytedance.news.common.settings.api.e settings);
}
