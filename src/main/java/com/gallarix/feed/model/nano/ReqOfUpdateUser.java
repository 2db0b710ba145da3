/*
 * Defines a message with four optional fields (three strings and one int), each tracked by its own
 * presence bit in bitField0_. Setters, clear(), writeTo, computeSerializedSize and mergeFrom all
 * read or change those bits. Only fields whose bit is set are written or counted, so presence, not
 * value, decides what goes on the wire. The two serialisation methods must check the same bits and
 * field numbers, or the cached size will not match the bytes written.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfUpdateUser extends MessageNano {

    private static volatile ReqOfUpdateUser[] _emptyArray;
    public static ReqOfUpdateUser[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfUpdateUser[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Presence bits: 0x1 nickname, 0x2 avatarUri, 0x4 gender, 0x8 birthday. A set bit means the
     * field is written even if its value is "" or 0.
     */
    private int bitField0_;

    private String nickname_;
    public String getNickname() {
        return nickname_;
    }
    /**
     * Null is rejected here, so a string field whose bit is set is never null when writeTo encodes
     * it.
     */
    public ReqOfUpdateUser setNickname(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        nickname_ = value;
        bitField0_ |= 0x1;
        return this;
    }
    public boolean hasNickname() {
        return (bitField0_ & 0x1) != 0;
    }
    public ReqOfUpdateUser clearNickname() {
        // Resets to "" rather than null, so getNickname stays non-null after clearing. Clearing
        // the bit stops the field from being written.
        nickname_ = "";
        bitField0_ = (bitField0_ & ~0x1);
        return this;
    }

    private String avatarUri_;
    public String getAvatarUri() {
        return avatarUri_;
    }
    public ReqOfUpdateUser setAvatarUri(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        avatarUri_ = value;
        bitField0_ |= 0x2;
        return this;
    }
    public boolean hasAvatarUri() {
        return (bitField0_ & 0x2) != 0;
    }
    public ReqOfUpdateUser clearAvatarUri() {
        avatarUri_ = "";
        bitField0_ = (bitField0_ & ~0x2);
        return this;
    }

    private int gender_;
    public int getGender() {
        return gender_;
    }
    public ReqOfUpdateUser setGender(int value) {
        gender_ = value;
        bitField0_ |= 0x4;
        return this;
    }
    public boolean hasGender() {
        return (bitField0_ & 0x4) != 0;
    }
    public ReqOfUpdateUser clearGender() {
        gender_ = 0;
        bitField0_ = (bitField0_ & ~0x4);
        return this;
    }

    private String birthday_;
    public String getBirthday() {
        return birthday_;
    }
    public ReqOfUpdateUser setBirthday(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        birthday_ = value;
        bitField0_ |= 0x8;
        return this;
    }
    public boolean hasBirthday() {
        return (bitField0_ & 0x8) != 0;
    }
    public ReqOfUpdateUser clearBirthday() {
        birthday_ = "";
        bitField0_ = (bitField0_ & ~0x8);
        return this;
    }

    public ReqOfUpdateUser() {
        clear();
    }

    /**
     * Called by the constructor, so a new instance has every bit clear and the defaults "" and 0.
     * It also drops any cached size.
     */
    public ReqOfUpdateUser clear() {
        bitField0_ = 0;
        nickname_ = "";
        avatarUri_ = "";
        gender_ = 0;
        birthday_ = "";
        cachedSize = -1;
        return this;
    }

    /**
     * Fields are emitted in field-number order, 1 to 4, and only when their bit is set.
     * super.writeTo runs last.
     */
    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        if ((bitField0_ & 0x1) != 0) {
            output.writeString(1, nickname_);
        }
        if ((bitField0_ & 0x2) != 0) {
            output.writeString(2, avatarUri_);
        }
        if ((bitField0_ & 0x4) != 0) {
            output.writeInt32(3, gender_);
        }
        if ((bitField0_ & 0x8) != 0) {
            output.writeString(4, birthday_);
        }
        super.writeTo(output);
    }

    /**
     * Must check the same bits and field numbers as writeTo. If the two drift apart, the cached
     * size no longer matches the bytes written.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x1) != 0) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(1, nickname_);
        }
        if ((bitField0_ & 0x2) != 0) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(2, avatarUri_);
        }
        if ((bitField0_ & 0x4) != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(3, gender_);
        }
        if ((bitField0_ & 0x8) != 0) {
            size += CodedOutputByteBufferNano
                    .computeStringSize(4, birthday_);
        }
        return size;
    }

    @Override
    public ReqOfUpdateUser mergeFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            // The default branch is listed first, but Java still takes it only when no case label
            // matches. An unknown field is skipped, and an end-group tag (false) ends parsing.
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                // Tags are the field number shifted left by three, ORed with the wire type. For
                // example, 10 = 1<<3|2 (length-delimited), 18 = field 2, 24 = 3<<3|0 (varint) and
                // 34 = field 4.
                case 10: {
                    nickname_ = input.readString();
                    bitField0_ |= 0x1;
                    break;
                }
                case 18: {
                    avatarUri_ = input.readString();
                    bitField0_ |= 0x2;
                    break;
                }
                case 24: {
                    int temp = input.readInt32();
                    // Only 0, 1 and 2 are stored. Any other value is read and dropped, so gender_
                    // and bit 0x4 stay as they were before this tag.
                    switch (temp) {
                        case 0:
                        case 1:
                        case 2: {
                            gender_ = temp;
                            bitField0_ |= 0x4;
                            break;
                        }
                    }
                    break;
                }
                // A repeated occurrence of a field overwrites the earlier value, so the last one
                // in the input wins.
                case 34: {
                    birthday_ = input.readString();
                    bitField0_ |= 0x8;
                    break;
                }
            }
        }
    }

    public static ReqOfUpdateUser parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReqOfUpdateUser(), data);
    }

    public static ReqOfUpdateUser parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new ReqOfUpdateUser().mergeFrom(input);
    }
}
