package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** One thumbnail of a feed page (FeedPage.thumbnails, field 9). Its own fields are not named by the app: it reads past them. */
public final class Thumbnail extends MessageNano {
    private static final Thumbnail[] EMPTY = new Thumbnail[0];

    public static Thumbnail[] emptyArray() {
        return EMPTY;
    }

    @Override
    public Thumbnail mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
