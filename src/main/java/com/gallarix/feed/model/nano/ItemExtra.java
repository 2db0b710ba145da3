/*
 * Wraps a single optional int32 play count as a protobuf nano message; a presence bit in
 * bitField0_ decides whether writeTo and computeSerializedSize emit field 1, and mergeFrom sets
 * that bit when tag 8 arrives.
 */
package com.gallarix.feed.model.nano;

/**
 * <pre>
 * item extra info
 * </pre>
 */
public final class ItemExtra extends
        com.google.protobuf.nano.MessageNano {
    /**
     * Shared zero-length array built once under the library's lock; the volatile field lets the
     * unlocked check see a finished array.
     */
    private static volatile ItemExtra[] _emptyArray;
    public static ItemExtra[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ItemExtra[0];
                }
            }
        }
        return _emptyArray;
    }

    private int bitField0_;

    // optional int32 play_count = 1;
    private int playCount_;
    public int getPlayCount() {
        return playCount_;
    }
    /**
     * Sets the value and its presence bit together, so even 0 is written afterwards;
     * clearPlayCount undoes both.
     */
    public ItemExtra setPlayCount(int value) {
        playCount_ = value;
        bitField0_ |= 0x00000001;
        return this;
    }
    public boolean hasPlayCount() {
        return (bitField0_ & 0x00000001) != 0;
    }
    public ItemExtra clearPlayCount() {
        playCount_ = 0;
        bitField0_ &= ~0x00000001;
        return this;
    }

    public ItemExtra() {
        clear();
    }

    /**
     * Drops the value, the presence bit and the cached size (-1 marks it stale); the constructor
     * starts from this state.
     */
    public ItemExtra clear() {
        bitField0_ = 0;
        playCount_ = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if ((bitField0_ & 0x00000001) != 0) {
            output.writeInt32(1, playCount_);
        }
        super.writeTo(output);
    }

    /**
     * Counts the same bytes writeTo emits: a play count of 300 needs a 2-byte varint plus a 1-byte
     * tag, 3 bytes.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x00000001) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(1, playCount_);
        }
        return size;
    }

    /**
     * Reads tags until 0 marks the end of input; tag 8 is field 1 as a varint ((1 << 3) | 0), and
     * a repeated entry overwrites the earlier value. Other tags are skipped, and parsing stops if
     * the library reports it cannot skip one.
     */
    @Override
    public ItemExtra mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    playCount_ = input.readInt32();
                    bitField0_ |= 0x00000001;
                    break;
                }
            }
        }
    }

    public static ItemExtra parseFrom(
            byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ItemExtra(), data);
    }

    public static ItemExtra parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new ItemExtra().mergeFrom(input);
    }
}
