/*
 * Holds one item's detail as a protobuf nano message: an optional ItemMeta, a list of Subtitle
 * messages, an optional TagInfo and an optional int32 video size. A nested message counts as
 * present when its field is non-null, while the video size is marked by a bit in bitField0_.
 * writeTo and computeSerializedSize visit fields 1 to 4 under identical conditions, and mergeFrom
 * reads tags until the input ends, merging into what the object already holds.
 */
package com.gallarix.feed.model.nano;

/**
 * <pre>
 * item detail
 * </pre>
 */
public final class ItemDetail extends
        com.google.protobuf.nano.MessageNano {
    /**
     * Single shared zero-length array, built on first use under the library's lock; volatile so
     * the unlocked first check sees a finished array.
     */
    private static volatile ItemDetail[] _emptyArray;
    public static ItemDetail[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ItemDetail[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Bit 0x1 marks videoSize_ as set, so a stored 0 can still be told apart from an unset field.
     */
    private int bitField0_;

    // optional ItemMeta item_meta = 1;
    public ItemMeta itemMeta;

    // repeated Subtitle subtitles = 2;
    public Subtitle[] subtitles;

    // optional TagInfo tag_info = 3;
    public TagInfo tagInfo;

    // optional int32 video_size = 4;
    private int videoSize_;
    public int getVideoSize() {
        return videoSize_;
    }
    public ItemDetail setVideoSize(int value) {
        videoSize_ = value;
        bitField0_ |= 0x00000001;
        return this;
    }
    public boolean hasVideoSize() {
        return (bitField0_ & 0x00000001) != 0;
    }
    public ItemDetail clearVideoSize() {
        videoSize_ = 0;
        bitField0_ &= ~0x00000001;
        return this;
    }

    public ItemDetail() {
        clear();
    }

    /**
     * Resets every field to its unset state and marks the cached size stale with -1; subtitles
     * gets the shared empty array rather than null.
     */
    public ItemDetail clear() {
        bitField0_ = 0;
        itemMeta = null;
        subtitles = Subtitle.emptyArray();
        tagInfo = null;
        videoSize_ = 0;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (itemMeta != null) {
            output.writeMessage(1, itemMeta);
        }
        // Each element becomes its own field-2 entry; null elements are skipped here and in
        // computeSerializedSize alike, so the counted size matches the bytes written.
        if (subtitles != null && subtitles.length > 0) {
            for (int i = 0; i < subtitles.length; i++) {
                Subtitle element = subtitles[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if (tagInfo != null) {
            output.writeMessage(3, tagInfo);
        }
        if ((bitField0_ & 0x00000001) != 0) {
            output.writeInt32(4, videoSize_);
        }
        super.writeTo(output);
    }

    /**
     * Must count exactly what writeTo emits; a negative video size such as -1 takes a 10-byte
     * varint plus a 1-byte tag, 11 bytes in all.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (itemMeta != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(1, itemMeta);
        }
        if (subtitles != null && subtitles.length > 0) {
            for (int i = 0; i < subtitles.length; i++) {
                Subtitle element = subtitles[i];
                if (element != null) {
                    size += com.google.protobuf.nano.CodedOutputByteBufferNano
                            .computeMessageSize(2, element);
                }
            }
        }
        if (tagInfo != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(3, tagInfo);
        }
        if ((bitField0_ & 0x00000001) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(4, videoSize_);
        }
        return size;
    }

    /**
     * Tags are (number << 3) | wireType, so 10, 18 and 26 are fields 1 to 3 as length-delimited
     * messages and 32 is field 4 as a varint; tag 0 means the input has ended. Existing nested
     * messages are merged into, and new subtitles are appended.
     */
    @Override
    public ItemDetail mergeFrom(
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
                case 10: {
                    if (itemMeta == null) {
                        itemMeta = new ItemMeta();
                    }
                    input.readMessage(itemMeta);
                    break;
                }
                case 18: {
                    // Counts the field-2 entries that follow back to back, this one included, so
                    // the whole run goes into one new array.
                    int arrayLength = com.google.protobuf.nano.WireFormatNano
                            .getRepeatedFieldArrayLength(input, 18);
                    int i = subtitles == null ? 0 : subtitles.length;
                    Subtitle[] newArray =
                            new Subtitle[i + arrayLength];
                    if (i != 0) {
                        java.lang.System.arraycopy(subtitles, 0, newArray, 0, i);
                    }
                    // Each readTag consumes the next field-2 tag of the run; the last element
                    // skips it so the outer loop reads the tag after the run. With 2 existing
                    // subtitles and a run of 3, indexes 2 and 3 are read here and index 4 below.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = new Subtitle();
                        input.readMessage(newArray[i]);
                        input.readTag();
                    }
                    // Last one without readTag.
                    newArray[i] = new Subtitle();
                    input.readMessage(newArray[i]);
                    subtitles = newArray;
                    break;
                }
                case 26: {
                    if (tagInfo == null) {
                        tagInfo = new TagInfo();
                    }
                    input.readMessage(tagInfo);
                    break;
                }
                case 32: {
                    videoSize_ = input.readInt32();
                    bitField0_ |= 0x00000001;
                    break;
                }
            }
        }
    }

    public static ItemDetail parseFrom(
            byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ItemDetail(), data);
    }

    public static ItemDetail parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new ItemDetail().mergeFrom(input);
    }
}
