// Stand-in for the settings SDK's base of local (client A/B) settings interfaces (not served by any registry).
package com.bytedance.news.common.settings.api.annotation;

public interface ILocalSettings {
}
