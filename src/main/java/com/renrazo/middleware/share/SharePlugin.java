/*
 * Bridges the Flutter method channel "share" to the native share flows. A "do_share" call is
 * routed by shareType: 0 and 1 build WeChat params, and 2 and 3 build an AppShareContent with a
 * lazily made QQ client. Both paths go through the ShareManager singleton. Success answers
 * "success", while failure and cancel both answer "error" with no details. QQ results that come
 * back through onActivityResult reach qqListener, which answers the pending result.
 */
package com.renrazo.middleware.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.renrazo.middleware.share.callback.ShareCallback;
import com.renrazo.middleware.share.qq.AppShareContent;
import com.renrazo.middleware.share.wechat.ShareParams;
import com.renrazo.middleware.share.wechat.WeChatParamsFactory;
import com.tencent.tauth.b;
import com.tencent.tauth.c;
import com.tencent.tauth.d;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry;

public class SharePlugin implements MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener {

  /**
   * Static and shared by every plugin instance; it must be set before the first share, because
   * ShareManager and the QQ client both read it.
   */
  private static ShareConfig shareConfig;
  private Activity activity;

  /**
   * Result of the latest QQ or Qzone call, answered by qqListener when the activity result
   * arrives.
   */
  private MethodChannel.Result pendingResult;
  /**
   * Created on the first QQ share and reused after that.
   */
  public c tencent;
  private SharePlugin(Activity activity) {
    this.activity = activity;
  }

  public static void setShareConfig(ShareConfig shareConfig) {
    SharePlugin.shareConfig = shareConfig;
  }

  public static ShareConfig getShareConfig() {
    return shareConfig;
  }

  /** Plugin registration. */
  public static void register(PluginRegistry.Registrar registrar) {
    final MethodChannel channel = new MethodChannel(registrar.messenger(), "share");
    // The same object handles channel calls and activity results, so both see one pendingResult.
    final SharePlugin plugin = new SharePlugin(registrar.activity());
    channel.setMethodCallHandler(plugin);
    registrar.addActivityResultListener(plugin);
  }

  @Override
  public void onMethodCall(MethodCall call, Result result) {
    if ("do_share".equals(call.method)) {
      handleShare(call, result);
    } else {
      result.notImplemented();
    }
  }

  private void handleShare(MethodCall call, final Result result) {
    // argument() is unboxed into int, so a missing shareType throws NullPointerException. Values
    // outside 0-3 are answered with "error".
    int shareType = call.argument("shareType");
    // 0: wechat, 1: moment, 2: qq, 3: qzone
    switch (shareType) {
      case 0:
      case 1:
        shareToPlatform(call, result, shareType);
        break;
      case 2:
      case 3:
        shareViaTencent(call, result, shareType);
        break;
      default:
        result.error("error", null, null);
    }
  }

  private void shareToPlatform(MethodCall call, final Result result, int shareType) {
    boolean isMoment = shareType == 1;
    ShareParams params = null;
    // Unboxed like shareType, so a missing contentType throws. Only empty text is rejected; null
    // image or web fields are passed on. Example: shareType 1 with contentType 4 calls
    // createWebParams with isMoment true.
    int contentType = call.argument("contentType");
    // content types: 0 text, 1 image, 4 web page
    if (contentType == 0) {
      String text = call.argument("title");
      if (TextUtils.isEmpty(text)) {
        result.error("error", null, null);
        return;
      }
      params = WeChatParamsFactory.createTextParams(isMoment, text);
    } else if (contentType == 1) {
      String image = call.argument("imgUrl");
      params = WeChatParamsFactory.createImageParams(isMoment, image);
    } else if (contentType == 4) {
      String title = call.argument("title");
      String webUrl = call.argument("webUrl");
      String summary = call.argument("summary");
      String image = call.argument("imgUrl");
      params = WeChatParamsFactory.createWebParams(isMoment, webUrl, image, title, summary);
    }
    // Reached for any other content type, or when the factory returns null.
    if (params == null) {
      result.error("error", null, null);
      return;
    }
    // Cancel answers "error", the same as a failure.
    ShareManager.getInstance().shareToWeChat(activity.getApplication(), params, new ShareCallback() {
      @Override
      public void onSuccess(int platform) {
        if (result != null) {
          result.success("success");
        }
      }

      @Override
      public void onError(int platform, String msg) {
        if (result != null) {
          result.error("error", null, null);
        }
      }

      @Override
      public void onCancel(int platform) {
        if (result != null) {
          result.error("error", null, null);
        }
      }

      @Override
      public ShareParams buildContent(ShareParams params) {
        return null;
      }
    });
  }

  private void shareViaTencent(MethodCall call, final Result result, int shareType) {
    // Stored before the content type is checked, so it is replaced even when this call ends in an
    // error.
    pendingResult = result;
    if (tencent == null) {
      // Takes the config's appSecret as the first argument, along with a fixed file provider
      // authority.
      tencent = c.a(SharePlugin.getShareConfig().getAppSecret(), activity.getApplicationContext(), "com.gallarix.feed.fileprovider");
    }
    int contentType = call.argument("contentType");
    // Text (contentType 0) is not built for QQ and falls to the error branch.
    AppShareContent shareInfo = new AppShareContent(shareType);
    // content types: 1 image, 4 web page
    if (contentType == 1) {
      String imageUrl = call.argument("imgUrl");
      // The empty title becomes the summary of a Qzone image share.
      shareInfo.buildImageContent(imageUrl, "");
    } else if (contentType == 4) {
      String title = call.argument("title");
      String webUrl = call.argument("webUrl");
      String summary = call.argument("summary");
      String image = call.argument("imgUrl");
      shareInfo.buildWebContent(webUrl, image, title, summary);
    } else {
      result.error("error", null, null);
      return;
    }

    ShareManager.getInstance().shareWithTencent(tencent, activity, shareInfo, new ShareCallback() {
      @Override
      public void onSuccess(int platform) {
        if (result != null) {
          result.success("success");
        }
      }

      @Override
      public void onError(int platform, String msg) {
        if (result != null) {
          result.error("error", null, null);
        }
      }

      @Override
      public void onCancel(int platform) {
        if (result != null) {
          result.error("error", null, null);
        }
      }

      @Override
      public ShareParams buildContent(ShareParams params) {
        return null;
      }
    });
  }

  /**
   * Maps c's listener overloads: a response answers "success", and an error or cancel answers
   * "error".
   */
  b qqListener = new b() {

    @Override
    public void a(Object response) {
      if (pendingResult != null) {
        pendingResult.success("success");
      }
    }

    @Override
    public void a(d error) {
      if (pendingResult != null) {
        pendingResult.error("error", null, null);
      }
    }

    @Override
    public void a() {
      if (pendingResult != null) {
        pendingResult.error("error", null, null);
      }
    }
  };

  /**
   * Always returns false, so other listeners still receive the result.
   */
  @Override
  public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
    // request code of the QQ share flow
    if (requestCode == 10103) {
      c.a(requestCode, resultCode, data, qqListener);
    }
    return false;
  }
}
