// Stand-in for the settings SDK's config provider, which the app implements (not served by any registry).
package com.bytedance.news.common.settings;

public interface SettingsConfigProvider {
    b_2 getConfig();

    d getLazyConfig();
}
