/*
 * ShareManager calls this with the platform code 0 to 3 on success, failure or cancel; a failure
 * also carries a message.
 */
package com.renrazo.middleware.share.callback;

import com.renrazo.middleware.share.wechat.ShareParams;

public interface ShareCallback {

  /**
   * 对分享参数进行定制
   */
  ShareParams buildContent(ShareParams params);

  /**
   * 分享成功
   */
  void onSuccess(int platform);

  /**
   * 分享失败
   */
  void onError(int platform, String msg);

  /**
   * 分享取消
   */
  void onCancel(int platform);
}
