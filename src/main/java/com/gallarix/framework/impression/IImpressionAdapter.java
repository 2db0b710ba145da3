/*
 * Lets a recorder ask whether an item and the whole list are visible, fetch the current item
 * holders, and get the adapter's recorder.
 */
package com.gallarix.framework.impression;

import java.util.List;

public interface IImpressionAdapter {

    public boolean isImpressionItemVisible(int position, ImpressionItemHolder holder);

    public boolean isImpressionListVisible();

    public List<ImpressionItemHolder> getImpressionHolderList();

    public IImpressionRecorder getImpressionRecorder();
}
