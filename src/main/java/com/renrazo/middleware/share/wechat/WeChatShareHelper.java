/*
 * Sends text, image, music, video or webpage content to WeChat through the open SDK. share first
 * checks that the client is installed and supports the chosen scene, then runs a three-step Bolts
 * chain. The first step runs in the background: it downloads a network image into the share cache
 * and lets the callback replace the params. The second step runs on the UI thread: it dismisses
 * the loading dialog and sends the request. The last step reports faults. sendRequest builds the
 * message by dispatching on the "key_wx_type" int and filling a type-specific media object and
 * thumbnail, and the fill methods also set req.transaction.
 */
package com.renrazo.middleware.share.wechat;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.webkit.URLUtil;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.bytedance.common.utility.f;
import com.bytedance.common.utility.io.FileUtils;
import com.bytedance.frameworks.baselib.network.http.util.h;
import com.bytedance.retrofit2.c.g;
import com.bytedance.retrofit2.SsResponse;
import com.bytedance.ttnet.INetworkApi;
import com.bytedance.ttnet.utils.RetrofitUtils;
import com.renrazo.middleware.share.LoadingDialog;
import com.renrazo.middleware.share.R;
import com.renrazo.middleware.share.callback.ShareCallback;
import com.renrazo.middleware.share.util.ShareFileUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.concurrent.Callable;

/**
 * 微信分享帮助类。
 * <p>
 * 支持分享文本、图片、音乐、视频、网页等类型的消息。
 */

public class WeChatShareHelper {

    private IWXAPI api;
    private Application app;
    /**
     * showLoadingDialog creates this lazily on the main looper and reuses it across shares, and
     * step 2 of share dismisses it.
     */
    private LoadingDialog progressDialog;
    private String appName;

    public WeChatShareHelper(Application application, String appId, String appName) {
        this.app = application;
        this.appName = appName;
        // The API object is registered with appId straight away, so isWechatInstalled and sendReq
        // can use it from the first share.
        api = WXAPIFactory.createWXAPI(app, appId, true);
        api.registerApp(appId);
    }

    /**
     * 判断当前是否安装了微信客户端
     */
    public boolean isWechatInstalled() {
        return null != api && api.isWXAppInstalled();
    }

    /**
     * 分享
     *
     * @param sharedParams  分享参数
     * @param shareCallback 分享回调，可为空
     */
    public void share(final ShareParams sharedParams, final ShareCallback shareCallback) {
        // When the client is missing, only a toast is shown and the callback is not notified.
        if (!isWechatInstalled()) {
            Toast.makeText(app, R.string.wechat_not_installed_text, Toast.LENGTH_SHORT).show();
            return;
        }

        // 微信不同版本对API的支持有差异，低于此版本的微信不支持分享到朋友圈
        boolean isWeChatTimeline = sharedParams.getType() == SendMessageToWX.Req.WXSceneTimeline;
        // Only timeline shares are gated on the client's reported API level, and session shares
        // skip this check.
        if (isWeChatTimeline && api.getWXAppSupportAPI() < 553779201) {
            if (shareCallback != null) {
                shareCallback.onError(sharedParams.getType(), "\u5fae\u4fe14.2\u4ee5\u4e0b\u4e0d\u652f\u6301\u670b\u53cb\u5708");
            }

            return;
        }

        // 1. 在异步线程准备分享的内容，包括下载图片、由回调构造内容
        Task.callInBackground(new Callable<ShareParams>() {
            @Override
            public ShareParams call() throws Exception {
                // This runs before buildContent, so the callback sees the local file path in
                // "key_wx_img" when a download succeeded. A download that throws faults the task
                // and skips buildContent.
                downloadImage(sharedParams);
                ShareParams params = null;
                if (shareCallback != null) {
                    try {
                        // Exceptions from buildContent are swallowed, and a null result falls back
                        // to the original params, so a callback can return null to keep them
                        // unchanged.
                        params = shareCallback.buildContent(sharedParams);
                    } catch (Exception e) {
                    }
                }
                if (null != params) {
                    return params;
                } else {
                    return sharedParams;
                }
            }
        }).continueWith(new Continuation<ShareParams, Boolean>() {
            @Override
            public Boolean then(Task<ShareParams> task) throws Exception {
                // 2. 在UI线程关闭loading，第一步成功时发送分享请求
                dismissLoadingDialog();
                // continueWith runs even when step 1 faulted, so download failures are reported
                // here with this message. Returning null still completes this task normally, so
                // step 3 does not report it a second time.
                if (task.isFaulted() || task.getResult() == null) {
                    if (shareCallback != null) {
                        shareCallback.onError(sharedParams.getType(), "onPrepareInBackground error");
                    }
                    return null;
                }

                // If no message can be built, sendRequest returns without sending, and this step
                // still returns true, so no error reaches the callback.
                sendRequest(task.getResult(), shareCallback);
                return true;
            }
        }, Task.UI_THREAD_EXECUTOR).continueWith(new Continuation<Boolean, Boolean>() {
            @Override
            public Boolean then(Task<Boolean> task) throws Exception {
                // 3. 分享过程出错时回调错误
                if (task.isFaulted()) {
                    // Only exceptions thrown inside step 2, such as from building the message or
                    // compressing a thumbnail, fault this task.
                    if (shareCallback != null) {
                        shareCallback.onError(sharedParams.getType(), "WXShareHelper.share() error");
                    }
                }
                return true;
            }
        });
    }

    /**
     * 发送分享信息
     *
     * @param params 分享参数
     */
    private void sendRequest(ShareParams params, final ShareCallback callback) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Besides returning the message, the fill method it calls sets req.transaction.
        req.message = buildMediaMessage(req, params.getParams());
        if (req.message == null) {
            return;
        }

        // 分享到session和分享到timeline
        req.scene = params.getType() == SendMessageToWX.Req.WXSceneTimeline ? SendMessageToWX.Req.WXSceneTimeline
                : SendMessageToWX.Req.WXSceneSession;
        // The send result is not checked here or passed to the callback.
        api.sendReq(req);
    }

    private void downloadImage(ShareParams params) {
        // A download happens only when "key_wx_img" holds a network URL. Local paths and resource
        // images pass through unchanged.
        if (!params.getParams().containsKey("key_wx_img")) {
            return;
        }
        String url = params.getParams().getString("key_wx_img");
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }

        File shareCacheDir = ShareFileUtil.getShareCacheDir(app);
        String imgFileName = ShareFileUtil.imageFileName(url);
        File dstImgFile = new File(shareCacheDir, imgFileName);
        // Cached files are looked up by the name imageFileName gives the URL, so a repeat share of
        // the same URL skips the network and the loading dialog.
        if (dstImgFile.exists()) {
            params.getParams().putString("key_wx_img", dstImgFile.getAbsolutePath());
            return;
        }

        try {
            showLoadingDialog();
            LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
            Pair<String, String> pair = h.a(url, headers);
            String baseUrl = pair.first;
            String subUrl = pair.second;
            INetworkApi iNetworkApi = RetrofitUtils.a(baseUrl, INetworkApi.class);
            if (iNetworkApi != null) {
                SsResponse<g> resp = iNetworkApi.downloadFile(false, -1, subUrl, headers).execute();
                // If the response is null or the save call returns false, "key_wx_img" keeps the
                // URL, and the fill methods then hand that URL to their path check.
                if (resp != null && FileUtils.a(resp.e().d_(), shareCacheDir.getAbsolutePath(), imgFileName)) {
                    params.getParams().putString("key_wx_img", dstImgFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown unchecked so that the Bolts task is faulted and share reports
            // "onPrepareInBackground error".
            throw new RuntimeException(e);
        }
    }

    /**
     * 显示loading dialog
     */
    private void showLoadingDialog() {
        // Posted to the main looper because downloadImage calls this from the background task.
        new Handler(app.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new LoadingDialog(app);
                }
                progressDialog.show();
            }
        });
    }


    /**
     * dismiss loading dialog
     */
    private void dismissLoadingDialog() {
        // Called in step 2 whether or not a download showed the dialog, and the isShowing check
        // makes it do nothing otherwise.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * return: 微信分享参数WXMediaMessage对象
     * 1. 分类不同类型的分享内容（文本、图片、音频、视频、网页）
     * 2. 根据不同的类型，生成不同对象例如WXMediaMessage.WXTextObject实例
     */
    private WXMediaMessage buildMediaMessage(SendMessageToWX.Req req, Bundle params) {
        WXMediaMessage message = new WXMediaMessage();
        boolean isSuccess = false;
        // Bundle.getInt returns 0 when "key_wx_type" is absent, so params without a type are
        // shared as text.
        switch (params.getInt("key_wx_type")) {
            case 0:
                isSuccess = fillTextMessage(req, message, params);
                break;
            case 1:
                isSuccess = fillImageMessage(req, message, params);
                break;
            case 2:
                isSuccess = fillMusicMessage(req, message, params);
                break;
            case 3:
                isSuccess = fillVideoMessage(req, message, params);
                break;
            case 4:
                isSuccess = fillWebpageMessage(req, message, params);
                break;
            default:
                // Any other type leaves isSuccess false, so sendRequest drops the share.
                break;
        }

        if (!isSuccess) {
            return null;
        }

        return message;
    }

    /**
     * 最简单的分享类型，仅支持文本
     */
    private boolean fillTextMessage(SendMessageToWX.Req req, WXMediaMessage message, Bundle params) {
        WXTextObject obj = new WXTextObject();
        // A missing "key_wx_text" gives null text, and the same text is used as the description.
        obj.text = params.getString("key_wx_text");
        message.mediaObject = obj;
        message.description = obj.text;
        // Transactions are a type prefix followed by System.currentTimeMillis(), e.g. "text" plus
        // the current milliseconds.
        req.transaction = buildTransaction("text");
        return true;
    }

    /**
     * 分享图片
     */
    private boolean fillImageMessage(SendMessageToWX.Req req, WXMediaMessage message, Bundle params) {
        WXImageObject imageObject = null;
        Bitmap imageBmp = null;

        // A path under "key_wx_img" takes precedence over "key_wx_img_res". The SDK object gets
        // the path, and the decoded bitmap is used only for the thumbnail.
        if (params.containsKey("key_wx_img")) {
            String path = params.getString("key_wx_img");
            if (!FileUtils.a(path)) {
                return false;
            }
            imageObject = new WXImageObject();
            imageObject.imagePath = path;
            imageBmp = BitmapFactory.decodeFile(path);
        } else {
            // If "key_wx_img_res" is absent too, getInt returns 0 as the resource id.
            imageBmp = BitmapFactory.decodeResource(app.getResources(),
                    params.getInt("key_wx_img_res"));
            // In this branch the image object is built from the bitmap itself rather than from a
            // path.
            imageObject = new WXImageObject(imageBmp);
        }
        message.mediaObject = imageObject;
        // compressThumbnail recycles the bitmap it is given, so imageBmp must not be used after
        // this line.
        message.thumbData = compressThumbnail(imageBmp, true);
        req.transaction = buildTransaction("img");
        return true;
    }

    /**
     * 音乐分享类型
     */
    private boolean fillMusicMessage(SendMessageToWX.Req req, WXMediaMessage message, Bundle params) {
        WXMusicObject music = new WXMusicObject();
        music.musicUrl = params.getString("key_wx_music_url");
        message.mediaObject = music;

        // fillCommonFields returns true only when the thumbnail path check fails. The message is
        // then dropped before a transaction is set.
        if (fillCommonFields(message, params)) return false;
        req.transaction = buildTransaction("music");
        return true;
    }

    /**
     * 视频分享类型
     */
    private boolean fillVideoMessage(SendMessageToWX.Req req, WXMediaMessage message, Bundle params) {
        WXVideoObject video = new WXVideoObject();
        video.videoUrl = params.getString("key_wx_video_url");
        message.mediaObject = video;

        if (fillCommonFields(message, params)) return false;
        req.transaction = buildTransaction("video");
        return true;
    }

    /**
     * 网页分享类型
     */
    private boolean fillWebpageMessage(SendMessageToWX.Req req, WXMediaMessage message, Bundle params) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = params.getString("key_wx_web_url");
        message.mediaObject = webpage;

        if (fillCommonFields(message, params)) return false;
        req.transaction = buildTransaction("webpage");
        return true;
    }

    /**
     * 对于音乐、视频、网页三种类型，分享字段都类似，作为通用字段进行填充。
     * 图片文件不存在时返回true。
     */
    private boolean fillCommonFields(WXMediaMessage message, Bundle params) {
        if (params.containsKey("key_wx_title")) {
            message.title = params.getString("key_wx_title");
        }
        if (params.containsKey("key_wx_summary")) {
            message.description = params.getString("key_wx_summary");
        }
        // A thumbnail is attached only when one of the two image keys is present, and title and
        // summary are each optional.
        if (params.containsKey("key_wx_img") || params.containsKey("key_wx_img_res")) {
            Bitmap bmp = null;
            if (params.containsKey("key_wx_img")) {
                String path = params.getString("key_wx_img");
                // For the callers a true result means failure, and false means the message can be
                // sent, with or without a thumbnail.
                if (!FileUtils.a(path)) {
                    return true;
                }
                bmp = BitmapFactory.decodeFile(path);
            } else {
                bmp = BitmapFactory.decodeResource(app.getResources(), params.getInt("key_wx_img_res"));
            }
            message.thumbData = compressThumbnail(bmp, true);
        }
        return false;
    }

    private String buildTransaction(final String type) {
        // A null type gives a bare timestamp, and every caller here passes a literal prefix.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * bitmap转换成bytes数组
     *
     * @param ignoreSize 是否先缩放为边长不超过128像素的缩略图
     * @return 压缩后的bitmap数组
     */
    private byte[] compressThumbnail(Bitmap thumbBmp, boolean ignoreSize) {
        // When true, the longer side is scaled to 128 and the aspect ratio is kept. For example,
        // 400x200 takes the first branch, where thumbHeight = 200*128/400 = 64, giving 128x64.
        // 300x600 gives thumbWidth = 300*128/600 = 64, giving 64x128, and a square goes to
        // 128x128.
        if (ignoreSize) {
            int width = thumbBmp.getWidth();
            int height = thumbBmp.getHeight();
            int thumbWidth = 128;
            int thumbHeight = 128;
            if (width > height) {
                thumbHeight = (height * thumbHeight) / width;
            } else {
                thumbWidth = (width * thumbWidth) / height;
            }
            Bitmap newThumbBmp = Bitmap.createScaledBitmap(thumbBmp, thumbWidth, thumbHeight, true);
            // The original is recycled only when a new bitmap was made, because an identical
            // instance is the one compressed next.
            if (newThumbBmp != thumbBmp) {
                thumbBmp.recycle();
            }
            thumbBmp = newThumbBmp;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // JPEG at quality 90, so any transparency in the bitmap is not kept.
        thumbBmp.compress(Bitmap.CompressFormat.JPEG, 90, baos);
        // The bitmap that was compressed is recycled here too, so the caller's bitmap is always
        // unusable after this method returns.
        thumbBmp.recycle();
        byte[] ret = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            f.a(e);
        }
        return ret;
    }

}
