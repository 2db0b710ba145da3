// Stand-in for the WsChannel SDK's channel description (not served by any registry): where and as whom a channel connects.
package com.bytedance.common.wschannel;

import java.util.List;
import java.util.Map;

public class ChannelInfo {
    final int channelId;
    final int appId;
    final int fpid;
    final String deviceId;
    final String installId;
    final Map<String, String> extraParams;
    final String accessKey;
    final int appVersion;
    final List<String> urls;

    private ChannelInfo(Builder builder) {
        channelId = builder.channelId;
        appId = builder.appId;
        fpid = builder.fpid;
        deviceId = builder.deviceId;
        installId = builder.installId;
        extraParams = builder.extraParams;
        accessKey = builder.accessKey;
        appVersion = builder.appVersion;
        urls = builder.urls;
    }

    public static final class Builder {
        private final int channelId;
        private int appId;
        private int fpid;
        private String deviceId;
        private String installId;
        private Map<String, String> extraParams;
        private String accessKey;
        private int appVersion;
        private List<String> urls;

        private Builder(int channelId) {
            this.channelId = channelId;
        }

        public static Builder create(int channelId) {
            return new Builder(channelId);
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setFpid(int fpid) {
            this.fpid = fpid;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setInstallId(String installId) {
            this.installId = installId;
            return this;
        }

        public Builder setExtraParams(Map<String, String> extraParams) {
            this.extraParams = extraParams;
            return this;
        }

        public Builder setAccessKey(String accessKey) {
            this.accessKey = accessKey;
            return this;
        }

        public Builder setAppVersion(int appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setUrls(List<String> urls) {
            this.urls = urls;
            return this;
        }

        public ChannelInfo build() {
            return new ChannelInfo(this);
        }
    }
}
