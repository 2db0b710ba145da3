package com.gallarix.feed.data.wrapper;

import com.gallarix.feed.model.nano.ItemInfo;

/** One item of a slider, and whether it was reported as shown. */
public class ItemWrapper {
    private final ItemInfo item;
    private boolean reported;

    public ItemWrapper(ItemInfo item) {
        this.item = item;
    }

    public ItemInfo getItem() {
        return item;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }
}
