// Stand-in for an annotation of the settings SDK (not served by any registry): names the store of a settings interface.
package com.bytedance.news.common.settings.api.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Settings {
    String a();
}
