// Stand-in for the downloader SDK's listener (not served by any registry): hears how a download ended.
package com.ss.android.socialbase.downloader.listener;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

public class DownloadListenerAdapter {

    public void onSuccess(DownloadInfo downloadInfo) {
    }

    public void onFailed(DownloadInfo info, BaseException e) {
    }
}
