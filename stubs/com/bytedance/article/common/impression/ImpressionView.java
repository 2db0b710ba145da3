// Stand-in for the impression library's view of an item (not served by any registry).
package com.bytedance.article.common.impression;

public interface ImpressionView {
    void bindImpression(ImpressionRecord record);

    void resumeImpression();

    void pauseImpression();

    void onDataRefreshed();
}
