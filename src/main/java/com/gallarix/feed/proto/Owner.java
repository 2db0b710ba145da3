package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The owner of a feed page (FeedPage.owner, field 1). Its own fields are not named by the app: it reads past them. */
public final class Owner extends MessageNano {
    private static final Owner[] EMPTY = new Owner[0];

    public static Owner[] emptyArray() {
        return EMPTY;
    }

    @Override
    public Owner mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
