/*
 * Default dialog display: builds an UpdateDialog whose confirm and cancel handlers forward to
 * startUpdate or cancelUpdate, then close the dialog unless the update is forced.
 */
package com.gallarix.base.update.impl;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.gallarix.base.update.UpdateDialog;
import com.gallarix.base.update.model.UpdateInfo;
import com.gallarix.base.update.callback.CheckVersionDisplay;

public class DefaultCheckVersionDisplay extends CheckVersionDisplay {
    @Override
    public Dialog createDialog(Context context, UpdateInfo updateInfo) {
        UpdateDialog updateDialog = new UpdateDialog(context);
        updateDialog.bindUpdateInfo(updateInfo, (v -> this.onConfirmClick(updateInfo, updateDialog, v)), (v -> this.onCancelClick(updateInfo, updateDialog, v)));
        return updateDialog;
    }

    private void onConfirmClick(UpdateInfo info, UpdateDialog dialog, View v) {
        // The callback runs before dismiss, so it sees the dialog still showing.
        startUpdate();
        //非强制升级时关闭对话框
        if (info != null && info.forceUpdate <= 0) {
            dialog.dismiss();
        }
    }

    private void onCancelClick(UpdateInfo info, UpdateDialog dialog, View v) {
        cancelUpdate();
        // When forceUpdate is above zero the dialog stays open after either button; a null info
        // also leaves it open.
        if (info != null && info.forceUpdate <= 0) {
            dialog.dismiss();
        }
    }

}
