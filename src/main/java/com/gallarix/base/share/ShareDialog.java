package com.gallarix.base.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import android.widget.Toast;

import com.gallarix.base.share.listener.ShareListener;
import com.gallarix.base.share.model.ShareModel;
import com.gallarix.feed.R;
import com.renrazo.middleware.share.ShareManager;
import com.renrazo.middleware.share.SharePlugin;
import com.renrazo.middleware.share.callback.ShareCallback;
import com.renrazo.middleware.share.qq.AppShareContent;
import com.renrazo.middleware.share.wechat.ShareParams;
import com.renrazo.middleware.share.wechat.WeChatParamsFactory;
import com.tencent.tauth.b;
import com.tencent.tauth.c;
import com.tencent.tauth.d;

import org.json.JSONObject;

/**
 * The share sheet: the shared title, and its channels; "copy link" puts the url on the clipboard, the others share the
 * web page (url, title, text, image) through ShareManager: WeChat friends and Moments, QQ and QZone.
 */
public class ShareDialog extends Dialog {
    public static final int CHANNEL_COPY_LINK = 0;
    public static final int CHANNEL_WECHAT = 1;
    public static final int CHANNEL_MOMENTS = 2;
    public static final int CHANNEL_QQ = 3;
    public static final int CHANNEL_QZONE = 4;

    /** The QQ share waiting for QQ's answer, which comes back as its activity's result (onActivityResult). */
    private static b qqListener;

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
            onShared(CHANNEL_COPY_LINK);
        });
        findViewById(R.id.share_wechat).setOnClickListener(v -> shareTo(activity, CHANNEL_WECHAT));
        findViewById(R.id.share_moments).setOnClickListener(v -> shareTo(activity, CHANNEL_MOMENTS));
        findViewById(R.id.share_qq).setOnClickListener(v -> shareTo(activity, CHANNEL_QQ));
        findViewById(R.id.share_qzone).setOnClickListener(v -> shareTo(activity, CHANNEL_QZONE));
        findViewById(R.id.share_cancel).setOnClickListener(v -> dismiss());
    }

    private void onShared(int channel) {
        if (shareLog != null) {
            com.ss.android.common.b.a.a("rt_share_to_platform", shareLog);
        }
        if (channelClickListener != null) {
            channelClickListener.onChannelClick(channel);
        }
        if (shareListener != null) {
            shareListener.onItemClick(channel);
        }
    }

    /** Shares the web page to the channel; ShareManager numbers them 0 WeChat, 1 Moments, 2 QQ, 3 QZone. */
    private void shareTo(Activity activity, int channel) {
        int type = channel - 1;
        Context context = activity.getApplicationContext();
        ShareCallback callback = new ShareCallback() {
            @Override
            public ShareParams buildContent(ShareParams params) {
                return null;
            }

            @Override
            public void onSuccess(int platform) {
                Toast.makeText(context, R.string.share_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(int platform, String msg) {
                Toast.makeText(context, R.string.share_failed, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(int platform) {
                Toast.makeText(context, R.string.share_canceled, Toast.LENGTH_SHORT).show();
            }
        };
        if (channel == CHANNEL_WECHAT || channel == CHANNEL_MOMENTS) {
            ShareManager.getInstance().shareToWeChat(activity.getApplication(),
                    WeChatParamsFactory.createWebParams(channel == CHANNEL_MOMENTS, model.url, model.imageUrl, model.title, model.content), callback);
        } else {
            qqListener = new b() {
                @Override
                public void a(Object response) {
                    callback.onSuccess(type);
                }

                @Override
                public void a(d error) {
                    callback.onError(type, error.b);
                }

                @Override
                public void a() {
                    callback.onCancel(type);
                }
            };
            c tencent = c.a(SharePlugin.getShareConfig().getAppSecret(), context, "com.gallarix.feed.fileprovider");
            ShareManager.getInstance().shareWithTencent(tencent, activity,
                    new AppShareContent(type).buildWebContent(model.url, model.imageUrl, model.title, model.content), callback);
        }
        onShared(channel);
    }

    /** An activity's result: QQ's answer to the share waiting for it goes to that share. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        c.a(requestCode, resultCode, data, qqListener);
    }

    public void setOnChannelClickListener(OnChannelClickListener listener) {
        this.channelClickListener = listener;
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }
}
