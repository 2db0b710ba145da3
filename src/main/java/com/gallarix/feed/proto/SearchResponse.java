package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

/**
 * Answer of search: the word that equals the keyword (field 3; absent when none does, its code is
 * 1 when the word is in the word book), the related videos (field 4, repeated) and the related
 * words (field 5, repeated).
 */
public final class SearchResponse extends BaseResponse {
    public FeedResponse hit;
    public SearchVideoItem[] items = new SearchVideoItem[0];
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
        if (tag == 34) {
            this.items = append(this.items, input, new SearchVideoItem());
            return true;
        }
        if (tag == 42) {
            this.relatedWords = append(this.relatedWords, input, new Payload());
            return true;
        }
        return super.mergeField(input, tag);
    }
}
