// Stand-in for the settings SDK's base of server settings interfaces (not served by any registry): the manager hands them the settings.
package com.bytedance.news.common.settings.api.annotation;

public interface ISettings {
    void updateSettings(com.bytedance.news.common.settings.api.e settings);
}
