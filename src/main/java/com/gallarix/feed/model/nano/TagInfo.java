/*
 * Holds one protobuf-nano message and converts it to and from the wire format. The message has an
 * optional nested Tag message (field 1) and an optional schema string (field 2). The Tag's
 * presence is tracked by non-null, the schema's by bit 1 of bitField0_. writeTo and
 * computeSerializedSize apply the same tests in the same order, so the computed size matches the
 * written bytes.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TagInfo extends MessageNano {
    private static volatile TagInfo[] _emptyArray;
    private int bitField0_;
    /**
     * Defaults to the empty string; hasSchema, not the value, says whether it is serialized.
     */
    private String schema_;
    public Tag tag;

    /**
     * Lazily creates one zero-length array shared by all callers, guarded by the volatile field
     * and the library lock.
     */
    public static TagInfo[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TagInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getSchema() {
        return this.schema_;
    }

    /**
     * Throws on null before touching state; otherwise stores the value and sets bit 1, so it is
     * written even if empty.
     */
    public TagInfo setSchema(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.schema_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasSchema() {
        return (this.bitField0_ & 1) != 0;
    }

    public TagInfo clearSchema() {
        this.schema_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    public TagInfo() {
        clear();
    }

    public TagInfo clear() {
        this.bitField0_ = 0;
        this.tag = null;
        this.schema_ = "";
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.tag != null) {
            output.writeMessage(1, this.tag);
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(2, this.schema_);
        }
        super.writeTo(output);
    }

    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.tag != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.tag);
        }
        if ((this.bitField0_ & 1) != 0) {
            return size + CodedOutputByteBufferNano.computeStringSize(2, this.schema_);
        }
        return size;
    }

    /**
     * Reads tags until 0, the end of input; the local is named wireTag so it does not hide the tag
     * field.
     */
    public TagInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int wireTag = input.readTag();
            if (wireTag != 0) {
                // 10 is field 1, length-delimited; an existing Tag is merged into rather than
                // replaced, so repeated records combine.
                if (wireTag == 10) {
                    if (this.tag == null) {
                        this.tag = new Tag();
                    }
                    input.readMessage(this.tag);
                } else if (wireTag != 18) {
                    // Any other tag except 18 is skipped as unknown; a false result ends parsing.
                    if (!WireFormatNano.parseUnknownField(input, wireTag)) {
                        return this;
                    }
                } else {
                    // Tag 18 is field 2, the schema string.
                    this.schema_ = input.readString();
                    this.bitField0_ |= 1;
                }
            } else {
                return this;
            }
        }
    }

    public static TagInfo parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TagInfo(), data);
    }

    public static TagInfo parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new TagInfo().mergeFrom(input);
    }
}
