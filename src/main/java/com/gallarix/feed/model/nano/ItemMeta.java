/*
 * Describes one item's core metadata as a protobuf nano message: five strings and two int32
 * values, each with its own presence bit, plus an optional Subtitle marked present by being
 * non-null. Each scalar field has a getter, a setter that also sets its bit, a has-check on the
 * bit and a clear that restores the default and drops the bit. writeTo and computeSerializedSize
 * emit fields 1 to 8 in number order under identical conditions, and mergeFrom fills them in
 * whatever order the input delivers.
 */
package com.gallarix.feed.model.nano;

/**
 * <pre>
 * item meta info
 * </pre>
 */
public final class ItemMeta extends
        com.google.protobuf.nano.MessageNano {
    /**
     * Shared zero-length ItemMeta array built once under the library's lock; volatile lets the
     * unlocked first check see a completed array.
     */
    private static volatile ItemMeta[] _emptyArray;
    public static ItemMeta[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ItemMeta[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Presence bits in field order: 0x01 group id, 0x02 title, 0x04 level id, 0x08 level name,
     * 0x10 duration, 0x20 poster image URL, 0x40 vid; focusSentence has no bit, null means unset.
     */
    private int bitField0_;

    // optional string group_id = 1;
    private String groupId_;
    public String getGroupId() {
        return groupId_;
    }
    /**
     * String setters throw NullPointerException on null, so the field is never null when writeTo
     * encodes it; "" is accepted and still counts as set.
     */
    public ItemMeta setGroupId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        groupId_ = value;
        bitField0_ |= 0x00000001;
        return this;
    }
    public boolean hasGroupId() {
        return (bitField0_ & 0x00000001) != 0;
    }
    /**
     * Clearing restores the same default clear() uses and drops only this field's bit, leaving the
     * other fields and bits untouched.
     */
    public ItemMeta clearGroupId() {
        groupId_ = "";
        bitField0_ &= ~0x00000001;
        return this;
    }

    // optional string title = 2;
    private String title_;
    public String getTitle() {
        return title_;
    }
    public ItemMeta setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        title_ = value;
        bitField0_ |= 0x00000002;
        return this;
    }
    public boolean hasTitle() {
        return (bitField0_ & 0x00000002) != 0;
    }
    public ItemMeta clearTitle() {
        title_ = "";
        bitField0_ &= ~0x00000002;
        return this;
    }

    // optional int32 level_id = 3;
    private int levelId_;
    public int getLevelId() {
        return levelId_;
    }
    /**
     * Int fields accept any value; the bit, not the value, decides whether 0 is written.
     */
    public ItemMeta setLevelId(int value) {
        levelId_ = value;
        bitField0_ |= 0x00000004;
        return this;
    }
    public boolean hasLevelId() {
        return (bitField0_ & 0x00000004) != 0;
    }
    public ItemMeta clearLevelId() {
        levelId_ = 0;
        bitField0_ &= ~0x00000004;
        return this;
    }

    // optional string level_name = 4;
    private String levelName_;
    public String getLevelName() {
        return levelName_;
    }
    public ItemMeta setLevelName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        levelName_ = value;
        bitField0_ |= 0x00000008;
        return this;
    }
    public boolean hasLevelName() {
        return (bitField0_ & 0x00000008) != 0;
    }
    public ItemMeta clearLevelName() {
        levelName_ = "";
        bitField0_ &= ~0x00000008;
        return this;
    }

    // optional int32 duration = 5;
    private int duration_;
    public int getDuration() {
        return duration_;
    }
    public ItemMeta setDuration(int value) {
        duration_ = value;
        bitField0_ |= 0x00000010;
        return this;
    }
    public boolean hasDuration() {
        return (bitField0_ & 0x00000010) != 0;
    }
    public ItemMeta clearDuration() {
        duration_ = 0;
        bitField0_ &= ~0x00000010;
        return this;
    }

    // optional string poster_img_url = 6;
    private String posterImgUrl_;
    public String getPosterImgUrl() {
        return posterImgUrl_;
    }
    public ItemMeta setPosterImgUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        posterImgUrl_ = value;
        bitField0_ |= 0x00000020;
        return this;
    }
    public boolean hasPosterImgUrl() {
        return (bitField0_ & 0x00000020) != 0;
    }
    public ItemMeta clearPosterImgUrl() {
        posterImgUrl_ = "";
        bitField0_ &= ~0x00000020;
        return this;
    }

    // optional string vid = 7;
    private String vid_;
    public String getVid() {
        return vid_;
    }
    public ItemMeta setVid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        vid_ = value;
        bitField0_ |= 0x00000040;
        return this;
    }
    public boolean hasVid() {
        return (bitField0_ & 0x00000040) != 0;
    }
    public ItemMeta clearVid() {
        vid_ = "";
        bitField0_ &= ~0x00000040;
        return this;
    }

    // optional Subtitle focus_sentence = 8;
    public Subtitle focusSentence;

    public ItemMeta() {
        clear();
    }

    /**
     * Resets all seven scalar fields to their defaults with every bit cleared, nulls focusSentence
     * and marks the cached size stale with -1; the constructor starts from here.
     */
    public ItemMeta clear() {
        bitField0_ = 0;
        groupId_ = "";
        title_ = "";
        levelId_ = 0;
        levelName_ = "";
        duration_ = 0;
        posterImgUrl_ = "";
        vid_ = "";
        focusSentence = null;
        cachedSize = -1;
        return this;
    }

    /**
     * Field order and conditions here must match computeSerializedSize, because a parent embedding
     * this message writes that count as the length prefix before these bytes.
     */
    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if ((bitField0_ & 0x00000001) != 0) {
            output.writeString(1, groupId_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            output.writeString(2, title_);
        }
        if ((bitField0_ & 0x00000004) != 0) {
            output.writeInt32(3, levelId_);
        }
        if ((bitField0_ & 0x00000008) != 0) {
            output.writeString(4, levelName_);
        }
        if ((bitField0_ & 0x00000010) != 0) {
            output.writeInt32(5, duration_);
        }
        if ((bitField0_ & 0x00000020) != 0) {
            output.writeString(6, posterImgUrl_);
        }
        if ((bitField0_ & 0x00000040) != 0) {
            output.writeString(7, vid_);
        }
        if (focusSentence != null) {
            output.writeMessage(8, focusSentence);
        }
        super.writeTo(output);
    }

    /**
     * Each present field adds its tag plus payload: a title "abc" costs 1 tag byte, 1 length byte
     * and 3 data bytes, 5 in all, and a level id of -1 costs 11 because negative int32 values take
     * a 10-byte varint.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x00000001) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(1, groupId_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(2, title_);
        }
        if ((bitField0_ & 0x00000004) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(3, levelId_);
        }
        if ((bitField0_ & 0x00000008) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(4, levelName_);
        }
        if ((bitField0_ & 0x00000010) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeInt32Size(5, duration_);
        }
        if ((bitField0_ & 0x00000020) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(6, posterImgUrl_);
        }
        if ((bitField0_ & 0x00000040) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(7, vid_);
        }
        if (focusSentence != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(8, focusSentence);
        }
        return size;
    }

    /**
     * Tags follow (number << 3) | wireType: strings at fields 1, 2, 4, 6 and 7 arrive as 10, 18,
     * 34, 50 and 58 (type 2), level id and duration as 24 and 40 (type 0), and focusSentence as
     * 66; tag 0 marks the end of input.
     */
    @Override
    public ItemMeta mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                // Unknown tags are skipped; when the skip reports false, parsing stops and returns
                // the fields read so far.
                default: {
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // A field seen twice keeps the last value, and its bit is set even when the
                // decoded string is empty.
                case 10: {
                    groupId_ = input.readString();
                    bitField0_ |= 0x00000001;
                    break;
                }
                case 18: {
                    title_ = input.readString();
                    bitField0_ |= 0x00000002;
                    break;
                }
                case 24: {
                    levelId_ = input.readInt32();
                    bitField0_ |= 0x00000004;
                    break;
                }
                case 34: {
                    levelName_ = input.readString();
                    bitField0_ |= 0x00000008;
                    break;
                }
                case 40: {
                    duration_ = input.readInt32();
                    bitField0_ |= 0x00000010;
                    break;
                }
                case 50: {
                    posterImgUrl_ = input.readString();
                    bitField0_ |= 0x00000020;
                    break;
                }
                case 58: {
                    vid_ = input.readString();
                    bitField0_ |= 0x00000040;
                    break;
                }
                // An existing focusSentence is merged into rather than replaced, so two field-8
                // entries combine into one Subtitle.
                case 66: {
                    if (focusSentence == null) {
                        focusSentence = new Subtitle();
                    }
                    input.readMessage(focusSentence);
                    break;
                }
            }
        }
    }

    /**
     * Parses a complete byte array into a fresh ItemMeta, reporting malformed input as
     * InvalidProtocolBufferNanoException.
     */
    public static ItemMeta parseFrom(
            byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ItemMeta(), data);
    }

    /**
     * Builds a fresh ItemMeta and merges the stream into it, so no earlier state carries over.
     */
    public static ItemMeta parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new ItemMeta().mergeFrom(input);
    }
}
