/*
 * Holds a request message with an optional string group id and three optional int32 scores, and
 * converts it to and from the protobuf wire format through the nano runtime. Each setter stores
 * its value and raises one bit in bitField0_. writeTo and computeSerializedSize emit only the
 * fields whose bit is raised, in field-number order 1 to 4, and mergeFrom raises the same bits as
 * it reads. The constructor runs clear, so a new instance has no bits set and writes nothing of
 * its own.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class ReqOfStudyAdd extends MessageNano {
    /**
     * Zero-length array created once, on the first call to emptyArray. It is volatile so the
     * unlocked first check sees a fully published array, and the check is repeated under the
     * shared lock so concurrent first calls create it only once.
     */
    private static volatile ReqOfStudyAdd[] _emptyArray;
    /**
     * Presence bits are 1 for group id, 2 for fluency, 4 for accuracy and 8 for integrity. A field
     * counts as present only through its bit, not its value, so a score explicitly set to 0 is
     * still written.
     */
    private int bitField0_;
    private String groupId_;
    private int fluencyScore_;
    private int accuracyScore_;
    private int integrityScore_;

    public static ReqOfStudyAdd[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfStudyAdd[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getGroupId() {
        return groupId_;
    }

    public ReqOfStudyAdd setGroupId(String val) {
        // Null is refused because the string's bytes are needed for sizing and writing; an empty
        // string is accepted and still marks the field present.
        if (val == null) throw new NullPointerException();
        groupId_ = val;
        bitField0_ |= 1;
        return this;
    }

    public boolean hasGroupId() {
        return (bitField0_ & 1) != 0;
    }

    public ReqOfStudyAdd clearGroupId() {
        groupId_ = "";
        bitField0_ = (bitField0_ & ~ 1);
        return this;
    }

    public int getFluencyScore() {
        return fluencyScore_;
    }

    public ReqOfStudyAdd setFluencyScore(int val) {
        fluencyScore_ = val;
        bitField0_ |= 2;
        return this;
    }

    public boolean hasFluencyScore() {
        return (bitField0_ & 2) != 0;
    }

    public ReqOfStudyAdd clearFluencyScore() {
        fluencyScore_ = 0;
        bitField0_ = (bitField0_ & ~ 2);
        return this;
    }

    public int getAccuracyScore() {
        return accuracyScore_;
    }

    public ReqOfStudyAdd setAccuracyScore(int val) {
        accuracyScore_ = val;
        bitField0_ |= 4;
        return this;
    }

    public boolean hasAccuracyScore() {
        return (bitField0_ & 4) != 0;
    }

    public ReqOfStudyAdd clearAccuracyScore() {
        accuracyScore_ = 0;
        bitField0_ = (bitField0_ & ~ 4);
        return this;
    }

    public int getIntegrityScore() {
        return integrityScore_;
    }

    public ReqOfStudyAdd setIntegrityScore(int val) {
        integrityScore_ = val;
        bitField0_ |= 8;
        return this;
    }

    public boolean hasIntegrityScore() {
        return (bitField0_ & 8) != 0;
    }

    public ReqOfStudyAdd clearIntegrityScore() {
        integrityScore_ = 0;
        bitField0_ = (bitField0_ & ~ 8);
        return this;
    }

    public ReqOfStudyAdd() {clear();}

    public ReqOfStudyAdd clear() {
        bitField0_ = 0;
        groupId_ = "";
        fluencyScore_ = 0;
        accuracyScore_ = 0;
        integrityScore_ = 0;
        // Setting -1 marks the cached size as unknown, so the runtime recomputes it through
        // computeSerializedSize on the next size query.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if ((bitField0_ & 1) != 0) {
            output.writeString(1, groupId_);
        }
        if ((bitField0_ & 2) != 0) {
            output.writeInt32(2, fluencyScore_);
        }
        if ((bitField0_ & 4) != 0) {
            output.writeInt32(3, accuracyScore_);
        }
        if ((bitField0_ & 8) != 0) {
            output.writeInt32(4, integrityScore_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 1) != 0) {
            // Counts the tag byte, a varint length and the UTF-8 bytes: for "abc" that is 1 + 1 +
            // 3 = 5 bytes.
            size += CodedOutputByteBufferNano.computeStringSize(1, groupId_);
        }
        if ((bitField0_ & 2) != 0) {
            // A small non-negative score such as 5 costs 2 bytes, one for the tag and one for the
            // varint. A negative int32 is sign-extended to 10 varint bytes, for 11 in total.
            size += CodedOutputByteBufferNano.computeInt32Size(2, fluencyScore_);
        }
        if ((bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(3, accuracyScore_);
        }
        if ((bitField0_ & 8) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, integrityScore_);
        }
        return size;
    }

    @Override
    public ReqOfStudyAdd mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        // Reads until the input ends (tag 0) or parseUnknownField reports an end-group tag.
        // Nothing is cleared first, so fields found in the input overwrite current values and
        // absent ones keep theirs.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            // A tag is the field number shifted left by 3 plus the wire type: 10 is field 1,
            // length-delimited, and 16, 24 and 32 are fields 2 to 4 as varints. When a field
            // repeats, the last value read wins.
            if (tag == 10) {
                groupId_ = input.readString();
                bitField0_ |= 1;
            } else if (tag == 16) {
                fluencyScore_ = input.readInt32();
                bitField0_ |= 2;
            } else if (tag == 24) {
                accuracyScore_ = input.readInt32();
                bitField0_ |= 4;
            } else if (tag == 32) {
                integrityScore_ = input.readInt32();
                bitField0_ |= 8;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    public static ReqOfStudyAdd parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses a complete byte array into a fresh instance; malformed bytes raise
        // InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new ReqOfStudyAdd(), data);
    }

    public static ReqOfStudyAdd parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return new ReqOfStudyAdd().mergeFrom(input);
    }
}
