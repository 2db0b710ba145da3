/*
 * Protobuf nano message with seven fields: scalars, a repeated int32 types list and a nested
 * ItemInfo2. readFrom accepts types in both unpacked (tag 16) and packed (tag 18) form, keeps only
 * the values 0 to 8, and appends them to whatever types already holds. writeTo always emits types
 * unpacked. The scalars use presence bits 1, 2, 4, 8 and 16 for fields 1, 3, 4, 5 and 7, while
 * types and detail are written whenever they are non-empty or non-null. computeSerializedSize must
 * follow exactly the same conditions as writeTo.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Item with scalar fields, a repeated int field types (field 2), and a nested ItemInfo2 (field 6).
 * With no reset in a constructor, types and the strings start as null.
 */
public final class FeedItem extends MessageNano {
    // bit flags marking which optional fields are set
    private int presence;
    private long timestamp;
    /**
     * Public and assignable directly. writeTo emits every element, including ones outside 0..8,
     * because the range filter applies only when parsing.
     */
    public int[] types;
    private String label;
    private long count;
    private int kind;
    public ItemInfo2 detail;
    private String extra;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((presence & 1) != 0) {
            output.writeInt64(1, timestamp);
        }
        // Each element gets its own tag 16, so a three-element array produces three tagged
        // varints.
        if (types != null && types.length > 0) {
            for (int i = 0; i < types.length; ++i) {
                output.writeInt32(2, types[i]);
            }
        }
        if ((presence & 2) != 0) {
            output.writeString(3, label);
        }
        if ((presence & 4) != 0) {
            output.writeInt64(4, count);
        }
        if ((presence & 8) != 0) {
            output.writeInt32(5, kind);
        }
        if (detail != null) {
            output.writeMessage(6, detail);
        }
        if ((presence & 16) != 0) {
            output.writeString(7, extra);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presence & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, timestamp);
        }
        if (types != null && types.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < types.length; ++i) {
                dataSize += CodedOutputByteBufferNano.computeInt32SizeNoTag(types[i]);
            }
            size += dataSize;
            // Tag 16 encodes in one byte, hence one extra byte per element. For example, types {3,
            // 7} adds 2 data bytes plus 2 tag bytes, 4 in total.
            size += 1 * types.length;
        }
        if ((presence & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, label);
        }
        if ((presence & 4) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, count);
        }
        if ((presence & 8) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, kind);
        }
        if (detail != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(6, detail);
        }
        if ((presence & 16) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(7, extra);
        }
        return size;
    }

    public FeedItem readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    timestamp = input.readInt64();
                    presence |= 1;
                    break;
                case 16: {
                    // unpacked repeated values; values outside 0..8 are dropped
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 16);
                    int i = 0;
                    // Sized for the case where every value is accepted; idx counts the slots
                    // actually filled.
                    int[] values = new int[arrayLength];
                    int idx = 0;
                    // Before every element after the first, input.readTag() consumes that element's tag.
                    while (i < arrayLength) {
                        if (i != 0) {
                            input.readTag();
                        }
                        int value = input.readInt32();
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                values[idx++] = value;
                                break;
                            default:
                                break;
                        }
                        ++i;
                    }
                    // Nothing changes when every value was rejected. For example, types {1}
                    // followed by entries 2, 9 and 4 gives values {2, 4, 0} with idx 2, and the
                    // merged array becomes {1, 2, 4}.
                    if (idx != 0) {
                        int oldLength = types == null ? 0 : types.length;
                        // The fresh array is reused only when there is no prior content and no
                        // rejected slot. Otherwise an unused trailing slot would enter types as a
                        // 0.
                        if (oldLength == 0 && idx == values.length) {
                            types = values;
                        } else {
                            int[] merged = new int[oldLength + idx];
                            if (oldLength != 0) {
                                System.arraycopy(types, 0, merged, 0, oldLength);
                            }
                            System.arraycopy(values, 0, merged, oldLength, idx);
                            types = merged;
                        }
                    }
                    break;
                }
                case 18: {
                    // packed repeated values: count the accepted ones first, then rewind and read them
                    int length = input.pushLimit(input.readRawVarint32());
                    int startPos = input.getPosition();
                    int arrayLength = 0;
                    // The first pass only counts accepted values, so the result array can be
                    // exactly the old length plus the accepted count.
                    while (input.getBytesUntilLimit() > 0) {
                        switch (input.readInt32()) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                            case 7:
                            case 8:
                                ++arrayLength;
                                break;
                            default:
                                break;
                        }
                    }
                    // When no value is accepted, the position already sits at the limit, so no
                    // rewind is needed and types is left as it was. For example, bytes 01 0C 03
                    // decode to 1, 12 and 3, so arrayLength is 2 and types gains 1 and 3.
                    if (arrayLength != 0) {
                        input.rewindToPosition(startPos);
                        int oldLength = types == null ? 0 : types.length;
                        int[] values = new int[arrayLength + oldLength];
                        if (oldLength != 0) {
                            System.arraycopy(types, 0, values, 0, oldLength);
                        }
                        // Accepted values are placed after the old ones, in input order.
                        int idx = oldLength;
                        while (input.getBytesUntilLimit() > 0) {
                            int value = input.readInt32();
                            switch (value) {
                                case 0:
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                    values[idx++] = value;
                                    break;
                                default:
                                    break;
                            }
                        }
                        types = values;
                    }
                    // The value taken from input.pushLimit before the run is handed back here on both the
                    // accepted and the all-rejected path.
                    input.popLimit(length);
                    break;
                }
                // Tags 26 and 58 are the length-delimited strings of fields 3 and 7; tags 32 and
                // 40 are fields 4 and 5 as varints.
                case 26:
                    label = input.readString();
                    presence |= 2;
                    break;
                case 32:
                    count = input.readInt64();
                    presence |= 4;
                    break;
                case 40:
                    kind = input.readInt32();
                    presence |= 8;
                    break;
                case 50:
                    // Another field 6 merges into the same ItemInfo2 instead of replacing it.
                    if (detail == null) {
                        detail = new ItemInfo2();
                    }
                    input.readMessage(detail);
                    break;
                case 58:
                    extra = input.readString();
                    presence |= 16;
                    break;
                // Unknown fields are skipped. Parsing stops early only when parseUnknownField
                // returns false.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
