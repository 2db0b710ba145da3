/*
 * Represents a protobuf nano message with an optional integer total (field 1) and a repeated list
 * of nested Label entries (field 2). mergeFrom appends every run of tag-18 records to entries.
 * writeTo emits total first, then each non-null Label as its own field-2 record, and
 * computeSerializedSize adds up the same parts so the two stay in step.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FeedList extends MessageNano {
    /**
     * A lazily created, shared zero-length array, published through the volatile field after the
     * double-checked lock.
     */
    private static volatile FeedList[] _emptyArray;

    public static FeedList[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FeedList[0];
                }
            }
        }
        return _emptyArray;
    }

    public Label[] entries;
    private int total;
    /**
     * Only bit 1 is used, marking total as read; entries has no bit and counts as present when it
     * has non-null elements.
     */
    private int presenceBits;

    public FeedList() {
        clear();
    }

    public FeedList clear() {
        this.presenceBits = 0;
        this.total = 0;
        this.entries = Label.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.presenceBits & 1) != 0) {
            output.writeInt32(1, this.total);
        }
        if (this.entries != null && this.entries.length > 0) {
            for (int i = 0; i < this.entries.length; i++) {
                Label element = this.entries[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.total);
        }
        if (this.entries == null || this.entries.length <= 0) {
            return size;
        }
        for (int i = 0; i < this.entries.length; i++) {
            Label element = this.entries[i];
            if (element != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(2, element);
            }
        }
        return size;
    }

    @Override
    public FeedList mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint, and tag 18 is field 2, length-delimited.
            if (tag != 8) {
                if (tag != 18) {
                    // Tags that cannot be skipped end the parse early, keeping what has been read.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    // Grow the array and append the consecutive repeated elements
                    int i = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                    int length = this.entries == null ? 0 : this.entries.length;
                    Label[] newArray = new Label[(i + length)];
                    if (length != 0) {
                        System.arraycopy(this.entries, 0, newArray, 0, length);
                    }
                    while (length < newArray.length - 1) {
                        newArray[length] = new Label();
                        input.readMessage(newArray[length]);
                        input.readTag();
                        length++;
                    }
                    // Reading the final element without readTag leaves the next field's tag for
                    // the outer loop.
                    newArray[length] = new Label();
                    input.readMessage(newArray[length]);
                    this.entries = newArray;
                }
            } else {
                this.total = input.readInt32();
                this.presenceBits |= 1;
            }
        }
    }
}
