// Stand-in for the impression library's group of a list (not served by any registry): its list type, key and extra.
package com.bytedance.article.common.impression;

import org.json.JSONObject;

public interface ImpressionGroup {
    int getType();

    String getKey();

    JSONObject getExtra();
}
