/*
 * Holds the four app credentials that the share module reads. Each setter returns the same object,
 * so calls can be chained. SharePlugin stores one instance statically, and ShareManager copies it
 * when its singleton is first built.
 */
package com.renrazo.middleware.share;

public class ShareConfig {
  private String appId;
  private String appKey;
  /**
   * SharePlugin passes this value, not appId, as the first argument to c.a when it creates its QQ
   * client.
   */
  private String appSecret;
  private String appName;

  public ShareConfig setAppId(String appId) {
    this.appId = appId;
    return this;
  }

  public ShareConfig setAppKey(String appKey) {
    this.appKey = appKey;
    return this;
  }

  public String getAppId() {
    return appId;
  }

  public String getAppKey() {
    return appKey;
  }

  public ShareConfig setAppSecret(String appSecret) {
    this.appSecret = appSecret;
    return this;
  }

  public ShareConfig setAppName(String appName) {
    this.appName = appName;
    return this;
  }

  public String getAppSecret() {
    return appSecret;
  }

  public String getAppName() {
    return appName;
  }
}
