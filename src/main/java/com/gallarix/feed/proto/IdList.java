/*
 * Protobuf nano message holding a repeated int64 list as field 1. readFrom appends values from
 * either unpacked (tag 8) or packed (tag 10) input to the existing array, so repeated parses
 * accumulate. writeTo always writes the values unpacked, one tag per value. clear, which the
 * constructor runs, sets values to the library's empty long array, so values is non-null after
 * construction.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class IdList extends MessageNano {
    public long[] values;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFrom(input);
    }

    public IdList() {
        clear();
    }

    public IdList clear() {
        values = WireFormatNano.EMPTY_LONG_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // A null or empty array writes nothing for field 1.
        if (values != null && values.length > 0) {
            for (int i = 0; i < values.length; ++i) {
                output.writeInt64(1, values[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (values != null && values.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < values.length; ++i) {
                dataSize += CodedOutputByteBufferNano.computeInt64SizeNoTag(values[i]);
            }
            size += dataSize;
            // Tag 8 fits in one byte, so each value adds one tag byte. For example, values {1,
            // 300} cost 1 + 2 data bytes plus 2 tag bytes, 5 in total.
            size += 1 * values.length;
        }
        return size;
    }

    public IdList readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8: {
                    // Counts the consecutive tag-8 entries starting with the current one, without
                    // moving the read position.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int i = values == null ? 0 : values.length;
                    long[] newValues = new long[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(values, 0, newValues, 0, i);
                    }
                    // After every value except the last, the next entry's tag is consumed. The
                    // last value is read without consuming a tag, so the outer loop's readTag sees
                    // whatever follows. For example, values {5} plus three new entries fills
                    // indexes 1 and 2 inside the loop and index 3 after it.
                    for (; i < newValues.length - 1; ++i) {
                        newValues[i] = input.readInt64();
                        input.readTag();
                    }
                    newValues[i] = input.readInt64();
                    values = newValues;
                    break;
                }
                case 10: {
                    // packed values: count them first, then rewind and read them
                    int length = input.pushLimit(input.readRawVarint32());
                    int startPos = input.getPosition();
                    int arrayLength = 0;
                    // The first pass only counts values. input.rewindToPosition(startPos) rewinds so the second
                    // pass can store them into an array of exact size.
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt64();
                        ++arrayLength;
                    }
                    input.rewindToPosition(startPos);
                    int i = values == null ? 0 : values.length;
                    // Even an empty packed run copies the old values into a new array of the same
                    // size.
                    long[] newValues = new long[arrayLength + i];
                    if (i != 0) {
                        System.arraycopy(values, 0, newValues, 0, i);
                    }
                    for (; i < newValues.length; ++i) {
                        newValues[i] = input.readInt64();
                    }
                    values = newValues;
                    // Restores the limit saved by pushLimit, so reading continues within the
                    // enclosing bounds.
                    input.popLimit(length);
                    break;
                }
                default:
                    // Unknown fields are skipped. The loop ends early only when parseUnknownField
                    // returns false, as for an end-group tag.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
