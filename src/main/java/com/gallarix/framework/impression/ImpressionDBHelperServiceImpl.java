/*
 * Service that meets IImpressionDBHelperService by passing each of its three calls unchanged to
 * the DBHelper singleton. Its create and destroy hooks do nothing, so it keeps no state of its
 * own.
 */
package com.gallarix.framework.impression;

import android.os.Bundle;

import com.gallarix.framework.metainfo.service.CommonService;

import java.util.List;

public class ImpressionDBHelperServiceImpl extends CommonService implements IImpressionDBHelperService {
    @Override
    public void updateImpressionData(List<ImpressionSaveData> list, boolean needSetSessionId, boolean needSendImpression) {
        // The singleton is fetched on every call rather than cached in a field.
        DBHelper.getInstance().updateImpressionData(list, needSetSessionId, needSendImpression);
    }

    @Override
    public void getAndClearImpressionList(long session_id, List<ImpressionSaveData> saveList) {
        DBHelper.getInstance().getAndClearImpressionList(session_id, saveList);
    }

    @Override
    public void saveImpressionDataAsync(List<ImpressionSaveData> saveList) {
        DBHelper.getInstance().saveImpressionDataAsync(saveList);
    }

    @Override
    public void onCreate(Bundle data) {

    }

    @Override
    public void onDestroy(Bundle data) {

    }
}
