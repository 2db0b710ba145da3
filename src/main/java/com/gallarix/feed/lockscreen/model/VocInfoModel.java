/*
 * Holds a feed response as raw bytes plus two flags, keeping the word id and a new-words flag read
 * once from the parsed response so they are available without parsing again.
 */
package com.gallarix.feed.lockscreen.model;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.gallarix.feed.proto.FeedResponse;

import java.io.Serializable;

public class VocInfoModel implements Serializable {
    /**
     * Bytes given by the caller; getVocInfo parses these, not the response passed to the
     * constructor.
     */
    private byte[] byteArray;
    private boolean isExistNewWords = false;
    private long vocId;
    private boolean isUploadLog = false;

    public VocInfoModel(FeedResponse unlockModel, byte[] byteArray) {
        this.byteArray = byteArray;
        // Starts as whether the word is in the word book (code 1). The setter may change it later.
        this.isExistNewWords = unlockModel.getCode() == 1;
        this.vocId = unlockModel.payload.getId();
    }

    public FeedResponse getVocInfo() {
        FeedResponse unlockModel = null;
        try {
            // Parses the bytes afresh on every call, so each call returns a new object; bytes that
            // fail to parse give null instead of an exception.
            unlockModel = FeedResponse.parseFrom(byteArray);
        } catch (InvalidProtocolBufferNanoException e) {
            return null;
        }
        return unlockModel;
    }

    public long getVocId() {
        return vocId;
    }

    public void setExistNewWords(boolean existNewWords) {
        isExistNewWords = existNewWords;
    }

    public boolean isExistNewWords() {
        return isExistNewWords;
    }

    public boolean isUploadLog() {
        return isUploadLog;
    }

    public void setUploadLog(boolean uploadLog) {
        isUploadLog = uploadLog;
    }
}
