/*
 * Defines a message with one repeated int field held in the public array profileList. writeTo
 * emits each element with its own tag. mergeFrom accepts both that unpacked form (tag 8) and the
 * packed length-delimited form (tag 10), and appends to whatever the array already holds rather
 * than replacing it.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfUpdateUserProfile extends MessageNano {

    private static volatile ReqOfUpdateUserProfile[] _emptyArray;
    public static ReqOfUpdateUserProfile[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfUpdateUserProfile[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Public and reassignable, so callers may set it to null. clear() restores the shared empty
     * array.
     */
    public int[] profileList;

    public ReqOfUpdateUserProfile() {
        clear();
    }

    public ReqOfUpdateUserProfile clear() {
        profileList = WireFormatNano.EMPTY_INT_ARRAY;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // The null check matters because profileList is public. A null or empty list writes
        // nothing for field 1.
        if (profileList != null && profileList.length > 0) {
            for (int i = 0; i < profileList.length; i++) {
                output.writeInt32(1, profileList[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (profileList != null && profileList.length > 0) {
            int dataSize = 0;
            for (int i = 0; i < profileList.length; i++) {
                dataSize += CodedOutputByteBufferNano
                        .computeInt32SizeNoTag(profileList[i]);
            }
            size += dataSize;
            // Adds one tag byte per element, because the tag for field 1 with varint type fits in
            // one byte. For example, [1, 300] gives data 1 + 2 = 3 plus 2 tags, 5 bytes.
            size += 1 * profileList.length;
        }
        return size;
    }

    @Override
    public ReqOfUpdateUserProfile mergeFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    // Counts the run of consecutive tag-8 entries starting with the current one,
                    // then rewinds, so the whole run goes into one grown array instead of one
                    // reallocation per element.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 8);
                    int i = profileList == null ? 0 : profileList.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(profileList, 0, newArray, 0, i);
                    }
                    // Each pass reads a value and then the following tag-8 tag. The last value is
                    // read without its trailing tag, so the outer loop's readTag sees the next
                    // field. For example, old [3] plus a run of 2 gives length 3, filling indices
                    // 1 and 2.
                    for (; i < newArray.length - 1; i++) {
                        newArray[i] = input.readInt32();
                        input.readTag();
                    }
                    newArray[i] = input.readInt32();
                    profileList = newArray;
                    break;
                }
                case 10: {
                    // Packed form: the length prefix becomes a read limit, so the counting loop
                    // stops at the end of this field's bytes. popLimit afterwards restores the
                    // outer limit.
                    int limit = input.pushLimit(input.readRawVarint32());
                    int arrayLength = 0;
                    int startPos = input.getPosition();
                    while (input.getBytesUntilLimit() > 0) {
                        input.readInt32();
                        arrayLength++;
                    }
                    // Values are decoded twice: once to count them, then again after rewinding to
                    // fill the array sized from that count.
                    input.rewindToPosition(startPos);
                    int i = profileList == null ? 0 : profileList.length;
                    int[] newArray = new int[i + arrayLength];
                    if (i != 0) {
                        System.arraycopy(profileList, 0, newArray, 0, i);
                    }
                    for (; i < newArray.length; i++) {
                        newArray[i] = input.readInt32();
                    }
                    profileList = newArray;
                    input.popLimit(limit);
                    break;
                }
            }
        }
    }

    public static ReqOfUpdateUserProfile parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReqOfUpdateUserProfile(), data);
    }

    public static ReqOfUpdateUserProfile parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new ReqOfUpdateUserProfile().mergeFrom(input);
    }
}
