package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

/**
 * Answer of SugVoc: the words that start with the typed keyword (field 3, repeated).
 */
public final class AssociateResponse extends BaseResponse {
    public Payload[] words = Payload.emptyArray();

    @Override
    protected boolean mergeField(CodedInputByteBufferNano input, int tag) throws IOException {
        if (tag == 26) {
            this.words = append(this.words, input, new Payload());
            return true;
        }
        return super.mergeField(input, tag);
    }
}
