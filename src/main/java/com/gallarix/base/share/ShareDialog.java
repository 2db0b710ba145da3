package com.gallarix.base.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import com.gallarix.base.share.listener.ShareListener;
import com.gallarix.base.share.model.ShareModel;
import com.gallarix.feed.R;

import org.json.JSONObject;

/** The share sheet: the shared title, and its channels; "copy link" puts the url on the clipboard. */
public class ShareDialog extends Dialog {
    public static final int CHANNEL_COPY_LINK = 0;

    public interface OnChannelClickListener {
        void onChannelClick(int shareChannelType);
    }

    private final ShareModel model;
    private final JSONObject shareLog;
    private OnChannelClickListener channelClickListener;
    private ShareListener shareListener;

    public ShareDialog(Activity activity, ShareModel model, JSONObject shareLog) {
        super(activity);
        this.model = model;
        this.shareLog = shareLog;
        setContentView(R.layout.share_dialog_layout);
        ((TextView) findViewById(R.id.share_title_tv)).setText(model.title);
        findViewById(R.id.share_copy_link).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(model.title, model.url));
            if (shareLog != null) {
                com.ss.android.common.b.a.a("rt_share_to_platform", shareLog);
            }
            if (channelClickListener != null) {
                channelClickListener.onChannelClick(CHANNEL_COPY_LINK);
            }
            if (shareListener != null) {
                shareListener.onItemClick(CHANNEL_COPY_LINK);
            }
        });
        findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
    }

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        this.channelClickListener = listener;
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }
}
