/*
 * Wraps one optional string field, the group id, for the protobuf nano wire format. Setting the id
 * raises bit 1 of bitField0_. writeTo and computeSerializedSize consult that bit before touching
 * the string, and mergeFrom raises it when it reads tag 10. A new instance starts cleared, with
 * the id empty and absent.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

public final class ReqOfWebItemInfo extends MessageNano {
    private static volatile ReqOfWebItemInfo[] _emptyArray;
    /**
     * Only bit 1 is used. It separates "never set" from "set to empty", since both leave groupId_
     * as "".
     */
    private int bitField0_;
    private String groupId_;

    public static ReqOfWebItemInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfWebItemInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getGroupId() {
        return groupId_;
    }

    public ReqOfWebItemInfo setGroupId(String val) {
        // A null id is refused, because writing and sizing both need the string's bytes.
        if (val == null) throw new NullPointerException();
        groupId_ = val;
        bitField0_ |= 1;
        return this;
    }

    public boolean hasGroupId() {
        return (bitField0_ & 1) != 0;
    }

    public ReqOfWebItemInfo clearGroupId() {
        groupId_ = "";
        bitField0_ = (bitField0_ & ~ 1);
        return this;
    }

    public ReqOfWebItemInfo() {clear();}

    public ReqOfWebItemInfo clear() {
        bitField0_ = 0;
        groupId_ = "";
        // Resets the cached size so a later size query recomputes it from the current fields.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws java.io.IOException {
        if ((bitField0_ & 1) != 0) {
            output.writeString(1, groupId_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((bitField0_ & 1) != 0) {
            // The total is tag, length varint and UTF-8 bytes. An empty id that is still marked
            // present costs 1 + 1 + 0 = 2 bytes.
            size += CodedOutputByteBufferNano.computeStringSize(1, groupId_);
        }
        return size;
    }

    @Override
    public ReqOfWebItemInfo mergeFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        // Ends on tag 0 (input exhausted) or on an end-group tag. Tag 10 is field 1 with the
        // length-delimited wire type, and if it repeats, the last string wins.
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                break;
            }
            if (tag == 10) {
                groupId_ = input.readString();
                bitField0_ |= 1;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                break;
            }
        }
        return this;
    }

    public static ReqOfWebItemInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Parses an entire byte array; InvalidProtocolBufferNanoException signals malformed data.
        return MessageNano.mergeFrom(new ReqOfWebItemInfo(), data);
    }

    public static ReqOfWebItemInfo parseFrom(CodedInputByteBufferNano input) throws java.io.IOException {
        return new ReqOfWebItemInfo().mergeFrom(input);
    }
}
