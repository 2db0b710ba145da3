package com.gallarix.feed.detail;

import com.gallarix.feed.model.nano.ItemDetail;
import com.gallarix.feed.model.nano.ItemShare;

/** A video of the detail pager: its group id, its loaded detail and share, and the log extra of how it was entered. */
public class DetailItem {
    private final String groupId;
    private final String logExtra;
    ItemDetail detail;
    ItemShare share;
    /** The last load of the detail failed. */
    boolean failed;

    DetailItem(String groupId, String logExtra) {
        this.groupId = groupId;
        this.logExtra = logExtra;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLogExtra() {
        return logExtra;
    }
}
