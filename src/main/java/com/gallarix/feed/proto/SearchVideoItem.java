package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

/**
 * One related video of a search answer: its item data (field 1), which holds the video (field 1).
 */
public final class SearchVideoItem extends FieldReader {
    public ItemData itemData;

    @Override
    boolean mergeField(CodedInputByteBufferNano input, int tag) throws IOException {
        if (tag != 10) {
            return false;
        }
        this.itemData = new ItemData();
        input.readMessage(this.itemData);
        return true;
    }

    public static final class ItemData extends FieldReader {
        public ItemInfo2 itemInfo;

        @Override
        boolean mergeField(CodedInputByteBufferNano input, int tag) throws IOException {
            if (tag != 10) {
                return false;
            }
            this.itemInfo = new ItemInfo2();
            input.readMessage(this.itemInfo);
            return true;
        }
    }
}
