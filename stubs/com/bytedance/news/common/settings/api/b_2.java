// Stand-in for the settings SDK's request service, which the app implements (not served by any registry).
package com.bytedance.news.common.settings.api;

public interface b_2 {
    c a();
}
