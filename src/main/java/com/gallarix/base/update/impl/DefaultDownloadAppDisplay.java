/*
 * Builds the ongoing download-progress notification on channel "update", the channel
 * DefaultDownloadAppCall registers, with the update's title as content info when present.
 */
package com.gallarix.base.update.impl;

import android.app.Notification;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.gallarix.base.update.model.UpdateInfo;
import com.gallarix.base.update.callback.DownloadAppDisplay;
import com.gallarix.feed.R;

public class DefaultDownloadAppDisplay extends DownloadAppDisplay {
    @Override
    public Notification createProgressNotification(Context context, UpdateInfo updateInfo, int progress) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "update");
        builder.setContentTitle(context.getString(R.string.downloading_title));
        builder.setWhen(System.currentTimeMillis());
        // Ongoing, so the user can't swipe it away while the download runs.
        builder.setOngoing(true);

        if (updateInfo != null && !TextUtils.isEmpty(updateInfo.title)) {
            builder.setContentInfo(updateInfo.title);
        }

        // At 0 or below no text or bar is set; otherwise, for example, 37 shows "37%" and a bar at
        // 37 of 100.
        if (progress > 0) {
            builder.setContentText(progress + "%");
            builder.setProgress(100, progress, false);
        }

        builder.setSmallIcon(R.drawable.status_icon_l);
        return builder.build();
    }
}
