/*
 * Fills the QQ key-value params of a ShareParams according to the type given to the constructor.
 * Type 3 takes the Qzone layout, and any other type takes the QQ layout. The req_type values
 * written here decide which c method ShareManager calls.
 */
package com.renrazo.middleware.share.qq;

import androidx.annotation.NonNull;

import com.renrazo.middleware.share.wechat.ShareParams;

import java.util.ArrayList;

public final class AppShareContent extends ShareParams {

  /**
   * Public and mutable; written as "appName" into every web share and every non-Qzone image share.
   */
  public static String appName = "示例应用";

  public AppShareContent(int shareType) {
    super(shareType);
  }

  /**
   * Both layouts set req_type 1; Qzone wraps the single image url in a list, even when the url is
   * null.
   */
  public ShareParams buildWebContent(@NonNull String targetUrl, String imageUrl, String title,
                                     String summary) {
    // type 3 is qzone, which takes a list of image urls
    if (getType() == 3) {
      putIntValue(params, "req_type", 1);
      putStringValue(params, "appName", appName);
      putStringValue(params, "title", title);
      putStringValue(params, "summary", summary);
      putStringValue(params, "targetUrl", targetUrl);

      ArrayList<String> list = new ArrayList<>();
      list.add(imageUrl);
      putStringList(params, "imageUrl", list);
    } else {
      putStringValue(params, "appName", appName);
      putIntValue(params, "req_type", 1);
      putStringValue(params, "title", title);
      putStringValue(params, "summary", summary);
      putStringValue(params, "targetUrl", targetUrl);
      putStringValue(params, "imageUrl", imageUrl);
    }
    return this;
  }

  /**
   * Qzone gets req_type 3, a summary from the title or "", and a one-item list; other types get
   * req_type 5 with the url under "imageLocalUrl".
   */
  public ShareParams buildImageContent(@NonNull String imageUrl, String title) {
    if (getType() == 3) {
      putIntValue(params, "req_type", 3);
      putStringValue(params, "summary", title == null ? "" : title);
      ArrayList<String> list = new ArrayList<>();
      list.add(imageUrl);
      putStringList(params, "imageUrl", list);
    } else {
      putStringValue(params, "appName", appName);
      putIntValue(params, "req_type", 5);
      putStringValue(params, "imageLocalUrl", imageUrl);
    }
    return this;
  }
}
