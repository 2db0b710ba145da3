/*
 * Models the feedback-list reply as plain public fields: a message, a list of feedback entries,
 * and a default entry holding a publication date and content, with Gson's SerializedName giving
 * the JSON keys of the default entry and its two fields.
 */
package com.gallarix.feed.feedback.model;

import com.google.gson.annotations.SerializedName;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.gallarix.base.network.converter.IgnoreProto;
import com.gallarix.feed.entities.FeedbackInfo;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

@IgnoreProto
public class FeedbackListResp extends MessageNano implements Serializable {
    public String message;
    public ArrayList<FeedbackInfo> data;

    @SerializedName("default_item")
    public DefaultFeedback default_item;

    public static class DefaultFeedback implements Serializable{
        @SerializedName("pub_date")
        public String pub_date;

        @SerializedName("content")
        public String content;
    }

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return null;
    }
}
