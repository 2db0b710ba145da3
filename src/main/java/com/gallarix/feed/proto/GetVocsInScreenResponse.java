package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

/**
 * Answer of GetVocsInScreen: the words for the lock screen (field 3, repeated), each a
 * FeedResponse whose code is 1 when the word is in the word book.
 */
public final class GetVocsInScreenResponse extends BaseResponse {
    public FeedResponse[] vocList = FeedResponse.emptyArray();

    @Override
    protected boolean mergeField(CodedInputByteBufferNano input, int tag) throws IOException {
        if (tag == 26) {
            this.vocList = append(this.vocList, input, new FeedResponse());
            return true;
        }
        return super.mergeField(input, tag);
    }
}
