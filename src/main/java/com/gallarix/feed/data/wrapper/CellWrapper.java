package com.gallarix.feed.data.wrapper;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.gallarix.feed.model.nano.Cell;

/**
 * One row of a channel list: the cell as the feed served it, the time its page was loaded, and
 * whether it was reported as shown. Its item type is the cell's type (1 item, 2 slider).
 */
public class CellWrapper implements MultiItemEntity {
    private final Cell cell;
    private final long timestamp;
    private boolean reported;

    public CellWrapper(Cell cell, long timestamp) {
        this.cell = cell;
        this.timestamp = timestamp;
    }

    @Override
    public int getItemType() {
        return cell == null ? 0 : cell.getCellType();
    }

    public Cell getCell() {
        return cell;
    }

    /** A row without a cell holds a place only. */
    public boolean isDummy() {
        return cell == null;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }
}
