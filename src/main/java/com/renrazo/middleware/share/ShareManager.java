/*
 * Sends share requests to WeChat or QQ and turns their outcomes into ShareCallback calls. One
 * lazily built instance keeps the last callback and share type, so the most recent share owns any
 * response. WeChat results arrive later through handleResponse, which also reports an analytics
 * event. QQ results go straight to a listener built for each call.
 */
package com.renrazo.middleware.share;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.renrazo.middleware.share.callback.ShareCallback;
import com.renrazo.middleware.share.wechat.ShareParams;
import com.renrazo.middleware.share.wechat.WeChatShareHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.tauth.b;
import com.tencent.tauth.c;
import com.tencent.tauth.d;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareManager {

  private ShareManager(Builder config) {
    this.config = config;
  }

  public static ShareManager getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * The instance is built on the first getInstance call, so SharePlugin.setShareConfig must run
   * before then; otherwise getShareConfig returns null and this initializer throws. Later config
   * changes are never seen.
   */
  private static class InstanceHolder {
    private static final ShareManager instance = new Builder()
            .setAppId(SharePlugin.getShareConfig().getAppId())
            .setAppKey(SharePlugin.getShareConfig().getAppKey())
            .setAppSecret(SharePlugin.getShareConfig().getAppSecret())
            .setAppName(SharePlugin.getShareConfig().getAppName())
            .build();
  }

  /**
   * Overwritten by every share call, so handleResponse answers whichever callback was stored last.
   */
  private ShareCallback callback;
  private JSONObject extraJson;

  /**
   * Platform code 0 to 3 of the last share, kept because handleResponse only receives the response
   * object.
   */
  private int shareType;

  public void shareToWeChat(Application application, ShareParams params, ShareCallback callback) {
    if (params == null) {
      return;
    }
    this.callback = callback;
    WeChatShareHelper helper = new WeChatShareHelper(application, config.getAppId(), config.getAppKey());
    helper.share(params, callback);
    shareType = params.getType();
    setShareType(params.getType());
  }

  public void shareWithTencent(final c tencent, final Activity activity, final ShareParams params, ShareCallback callback) {
    if (params == null) {
      return;
    }
    // A missing client or a false c.b(activity) shows a toast and returns without invoking the
    // callback.
    if (tencent == null || !tencent.b(activity)) {
      Toast.makeText(activity, R.string.qq_not_installed_text, Toast.LENGTH_SHORT).show();
      return;
    }
    this.callback = callback;
    // Reports params.getType() as captured here, not the shareType field, so a later share cannot
    // change the platform this listener reports.
    b QZoneListener = new b() {
      @Override
      public void a() {
        if (ShareManager.this.callback != null) {
          ShareManager.this.callback.onCancel(params.getType());
        }
      }

      @Override
      public void a(Object response) {
        if (ShareManager.this.callback != null) {
          ShareManager.this.callback.onSuccess(params.getType());
        }
      }

      @Override
      public void a(d uiError) {
        if (ShareManager.this.callback != null) {
          ShareManager.this.callback.onError(params.getType(), "onError: " + uiError.b);
        }
      }
    };
    // Type 2 always uses c.a; other types choose by req_type, with 1 going to c.b and anything
    // else to c.c. Example: a Qzone web share has req_type 1 and goes to c.b, while a Qzone image
    // share has 3 and goes to c.c.
    if (params.getType() == 2) {
      // QQ分享接口
      tencent.a(activity, params.getParams(), QZoneListener);
    } else {
      int value = params.getParams().getInt("req_type");
      if (value == 1) {
        tencent.b(activity, params.getParams(), QZoneListener);
      } else {
        tencent.c(activity, params.getParams(), QZoneListener);
      }
    }
    shareType = params.getType();
    setShareType(params.getType());
  }

  public void handleResponse(Object resp) {
    if (resp instanceof BaseResp) {
      BaseResp baseResp = (BaseResp) resp;
      switch (baseResp.getType()) {
        case 2:
          // 分享操作完成回调
          switch (baseResp.errCode) {
            // 0 maps to success, -6/-5/-3 to onError and -2 to onCancel; any other code reaches no
            // callback and no report.
            case 0:
              if (callback != null) {
                callback.onSuccess(shareType);
              }
              reportResult("success");
              break;
            case -6:
            case -5:
            case -3:
              if (callback != null) {
                callback.onError(shareType, baseResp.errStr);
              }
              reportResult("failure");
              break;
            case -2:
              if (callback != null) {
                callback.onCancel(shareType);
              }
              reportResult("cancel");
              break;
            default:
          }

          // Logs every non-zero code, cancel included.
          if (baseResp.errCode != 0) {
            com.bytedance.article.common.a.c.a.a("WXShareResponse:" + "code->" + baseResp.errCode + "errStr->" + baseResp.errStr);
          }
          break;
        default:
      }
    }
  }

  /**
   * Copies extraJson by reparsing its text, so the added fields never touch it; a JSONException
   * drops the event silently.
   */
  private void reportResult(String status) {
    if (extraJson == null) {
      extraJson = new JSONObject();
    }
    try {
      JSONObject jsonObject = new JSONObject(extraJson.toString());
      jsonObject.put("platform", platformName(shareType));
      jsonObject.put("status", status);
      com.ss.android.common.b.a.a("share_result", jsonObject);
    } catch (JSONException e) {}
  }

  /**
   * For example, 3 gives "qzone"; any value outside 0 to 3 gives "UNKNOW".
   */
  private String platformName(int type) {
    if (type == 0) {
      return "wechat";
    } else if (type == 1) {
      return "moment";
    } else if (type == 2) {
      return "qq";
    } else if (type == 3) {
      return "qzone";
    } else {
      return "UNKNOW";
    }
  }

  /**
   * After build, ShareManager keeps this object as its config, and only appId and appKey are read
   * back from it.
   */
  public static final class Builder {
    private String appId;
    private String appKey;
    private String appSecret;
    private String appName;

    public String getAppId() {
      return appId;
    }

    public Builder setAppId(String appId) {
      this.appId = appId;
      return this;
    }

    public String getAppKey() {
      return appKey;
    }

    public Builder setAppKey(String appKey) {
      this.appKey = appKey;
      return this;
    }

    public Builder setAppSecret(String appSecret) {
      this.appSecret = appSecret;
      return this;
    }

    public Builder setAppName(String appName) {
      this.appName = appName;
      return this;
    }

    public ShareManager build() {
      return new ShareManager(this);
    }
  }

  private void setShareType(int type) {
  }

  private Builder config;
}
