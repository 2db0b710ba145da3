package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** One item of a feed card (FeedCard.items, field 6). Its own fields are not named by the app: it reads past them. */
public final class CardItem extends MessageNano {
    private static final CardItem[] EMPTY = new CardItem[0];

    public static CardItem[] emptyArray() {
        return EMPTY;
    }

    @Override
    public CardItem mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
