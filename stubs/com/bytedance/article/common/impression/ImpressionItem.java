// Stand-in for the impression library's item of a list (not served by any registry).
package com.bytedance.article.common.impression;

import org.json.JSONObject;

public interface ImpressionItem {
    int getType();

    String getId();

    JSONObject getExtras();

    /** The shortest visible time (ms) that counts as an impression. */
    long getMinDuration();

    long getMaxDuration();

    float getViewRatio();
}
