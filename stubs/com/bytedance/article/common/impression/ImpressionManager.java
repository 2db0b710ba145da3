// Stand-in for the impression SDK (com.bytedance.article.common.impression, not served by any registry): plain, it records no impression.
package com.bytedance.article.common.impression;

import org.json.JSONArray;

public abstract class ImpressionManager<T> {
    public ImpressionManager(int capacity) {
    }

    public abstract T packGroup(b group, JSONArray impressionItems);

    public void bindImpression(b group, d item, e layout, g otherEvent, h impressionCallback, boolean notifyGroupEnd) {
    }
}
