// Stand-in for the WsChannel SDK's message (not served by any registry): a payload with its routing fields and headers.
package com.bytedance.common.wschannel.model;

import java.util.ArrayList;
import java.util.List;

public class WsChannelMsg {
    private final int channelId;
    private final int service;
    private final int method;
    private final long seqId;
    private final long logId;
    private final byte[] payload;
    private final String payloadType;
    private final String payloadEncoding;
    private final List<MsgHeader> msgHeaders;

    private WsChannelMsg(Builder builder) {
        channelId = builder.channelId;
        service = builder.service;
        method = builder.method;
        seqId = builder.seqId;
        logId = builder.logId;
        payload = builder.payload;
        payloadType = builder.payloadType;
        payloadEncoding = builder.payloadEncoding;
        msgHeaders = builder.msgHeaders;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getService() {
        return service;
    }

    public int getMethod() {
        return method;
    }

    public long getSeqId() {
        return seqId;
    }

    public long getLogId() {
        return logId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public String getPayloadType() {
        return payloadType;
    }

    public String getPayloadEncoding() {
        return payloadEncoding;
    }

    public List<MsgHeader> getMsgHeaders() {
        return msgHeaders;
    }

    public static final class MsgHeader {
        private final String key;
        private final String value;

        MsgHeader(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public static final class Builder {
        private final int channelId;
        private int service;
        private int method;
        private long seqId;
        private long logId;
        private byte[] payload = new byte[0];
        private String payloadType;
        private String payloadEncoding;
        private final List<MsgHeader> msgHeaders = new ArrayList<>();

        private Builder(int channelId) {
            this.channelId = channelId;
        }

        public static Builder create(int channelId) {
            return new Builder(channelId);
        }

        public Builder setService(int service) {
            this.service = service;
            return this;
        }

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public Builder setSeqId(long seqId) {
            this.seqId = seqId;
            return this;
        }

        public Builder setLogId(long logId) {
            this.logId = logId;
            return this;
        }

        public Builder setPayload(byte[] payload) {
            this.payload = payload;
            return this;
        }

        public Builder setPayloadType(String payloadType) {
            this.payloadType = payloadType;
            return this;
        }

        public Builder setPayloadEncoding(String payloadEncoding) {
            this.payloadEncoding = payloadEncoding;
            return this;
        }

        public Builder addHeader(String key, String value) {
            msgHeaders.add(new MsgHeader(key, value));
            return this;
        }

        public WsChannelMsg build() {
            return new WsChannelMsg(this);
        }
    }
}
