/*
 * Shows an update prompt with the title, version and release notes from an UpdateInfo, and wires
 * the update and later buttons. The constructor inflates the layout and looks up the views, and
 * bindUpdateInfo then fills them. In forced mode the dialog cannot be cancelled, and pressing
 * update shows a toast before the update action runs; otherwise both buttons keep their given
 * listeners.
 */
package com.gallarix.base.update;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bytedance.common.utility.l;
import com.gallarix.base.toast.ToastUtils;
import com.gallarix.base.update.model.UpdateInfo;
import com.gallarix.feed.R;

public class UpdateDialog extends Dialog {

    private TextView titleView;  //标题
    private TextView versionView; //版本号
    private TextView descriptionView;  //版本描述

    private TextView updateButton; //立即更新
    private TextView laterButton; //稍后更新


    public UpdateDialog(@NonNull Context context) {
        super(context, R.style.updateDialog);
        setContentView(R.layout.update_dialog_layout);
        initViews();
    }

    private void initViews() {
        // The title is looked up by an androidx.core id rather than this module's R, so the layout
        // must use that id.
        titleView = findViewById(androidx.core.R.id.title);
        versionView = findViewById(R.id.version);
        descriptionView = findViewById(R.id.description);
        updateButton = findViewById(R.id.update);
        laterButton = findViewById(R.id.later);
    }

    public void bindUpdateInfo(UpdateInfo info, View.OnClickListener onUpdate, View.OnClickListener onLater) {
        // A null info leaves the views and listeners as they were.
        if (info == null) {
            return;
        }
        titleView.setText(info.getTitle());
        // Shows realVersionName rather than tipVersionName, with "V" in front; "8.1.0" is shown as
        // "V8.1.0".
        versionView.setText("V" + info.realVersionName);
        descriptionView.setText(info.getWhatsNew());
        setCanceledOnTouchOutside(false);
        // Any force_update above 0 makes the update forced; 0 or a negative value keeps the dialog
        // cancelable.
        if (info.forceUpdate > 0) {
            // 强制更新
            setCancelable(false);
            updateButton.setOnClickListener(v -> onUpdateClicked(onUpdate, v));
            l.a(laterButton, View.GONE);
        } else {
            setCancelable(true);
            updateButton.setOnClickListener(onUpdate);
            laterButton.setOnClickListener(onLater);
        }
    }

    /**
     * The toast appears even when onUpdate is null.
     */
    private void onUpdateClicked(View.OnClickListener onUpdate, View v) {
        ToastUtils.showSafe(getContext(), "正在升级中，请耐心等待");
        if (onUpdate != null) {
            onUpdate.onClick(v);
        }
    }
}
