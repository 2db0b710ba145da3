package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

/**
 * Answer of search: the word that equals the keyword (field 3; absent when none does, its code is
 * 1 when the word is in the word book) and the related words (field 5, repeated). Field 4 is kept
 * for the related videos.
 */
public final class SearchResponse extends BaseResponse {
    public FeedResponse hit;
    public Payload[] relatedWords = Payload.emptyArray();

    @Override
    protected boolean mergeField(CodedInputByteBufferNano input, int tag) throws IOException {
        if (tag == 26) {
            if (this.hit == null) {
                this.hit = new FeedResponse();
            }
            input.readMessage(this.hit);
            return true;
        }
        if (tag == 42) {
            this.relatedWords = append(this.relatedWords, input, new Payload());
            return true;
        }
        return super.mergeField(input, tag);
    }
}
