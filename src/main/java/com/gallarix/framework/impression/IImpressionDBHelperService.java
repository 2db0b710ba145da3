/*
 * Storage contract for impression records: update stored data with session and send flags, drain
 * one session's records into a caller's list, or save a list asynchronously.
 */
package com.gallarix.framework.impression;

import java.util.List;

public interface IImpressionDBHelperService {
    public void updateImpressionData(List<ImpressionSaveData> list, boolean needSetSessionId, boolean needSendImpression);

    public void getAndClearImpressionList(long session_id, List<ImpressionSaveData> saveList);

    public void saveImpressionDataAsync(List<ImpressionSaveData> saveList);
}
