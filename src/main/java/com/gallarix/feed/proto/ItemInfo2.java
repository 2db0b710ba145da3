package com.gallarix.feed.proto;

import com.gallarix.feed.model.nano.ItemExtra;
import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

/**
 * A video of a search answer: what it shows (field 1) and its play count (field 2).
 */
public final class ItemInfo2 extends FieldReader {
    public EventDetail eventDetail;
    public ItemExtra itemExtra = new ItemExtra();

    @Override
    boolean mergeField(CodedInputByteBufferNano input, int tag) throws IOException {
        if (tag == 10) {
            this.eventDetail = new EventDetail();
            input.readMessage(this.eventDetail);
        } else if (tag == 18) {
            input.readMessage(this.itemExtra);
        } else {
            return false;
        }
        return true;
    }
}
