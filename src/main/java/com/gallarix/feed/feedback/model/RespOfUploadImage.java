/*
 * Holds the reply to an image upload as a protobuf nano message with four optional fields: an
 * error number, error tips, a uri and a url. Each setter stores a value and sets one bit in
 * bitField0_, and each clear method resets the value and that bit; the has methods test the bit.
 * writeTo and computeSerializedSize handle only fields whose bit is set, and mergeFrom sets the
 * bit of each field it reads, so presence survives a round trip.
 */
package com.gallarix.feed.feedback.model;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespOfUploadImage extends MessageNano {
    private static volatile RespOfUploadImage[] _emptyArray;

    public static RespOfUploadImage[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            // Double-checked locking: the second null test inside the shared nano lock stops two
            // threads from both creating the array, and the volatile field makes the finished
            // array visible to other threads.
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfUploadImage[0];
                }
            }
        }
        return _emptyArray;
    }

    /**
     * Presence bits are 0x1 for the error number, 0x2 for error tips, 0x4 for the uri and 0x8 for
     * the url; only a setter or mergeFrom sets them.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    private String uri_;
    private String url_;

    public RespOfUploadImage() {
        clear();
    }

    public int getErrNo() {
        return errNo_;
    }

    public RespOfUploadImage setErrNo(int value) {
        errNo_ = value;
        bitField0_ |= 0x00000001;
        return this;
    }

    public boolean hasErrNo() {
        return (bitField0_ & 0x00000001) != 0;
    }

    public RespOfUploadImage clearErrNo() {
        errNo_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
    }

    public String getErrTips() {
        return errTips_;
    }

    public RespOfUploadImage setErrTips(String value) {
        // Null is rejected with a NullPointerException before either the value or its presence bit
        // changes.
        if (value == null) {
            throw new NullPointerException();
        }
        errTips_ = value;
        bitField0_ |= 0x00000002;
        return this;
    }

    public boolean hasErrTips() {
        return (bitField0_ & 0x00000002) != 0;
    }

    public RespOfUploadImage clearErrTips() {
        errTips_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
    }

    public String getUri() {
        return uri_;
    }

    public RespOfUploadImage setUri(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        uri_ = value;
        bitField0_ |= 0x00000004;
        return this;
    }

    public boolean hasUri() {
        return (bitField0_ & 0x00000004) != 0;
    }

    public RespOfUploadImage clearUri() {
        uri_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
    }

    public String getUrl() {
        return url_;
    }

    public RespOfUploadImage setUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        url_ = value;
        bitField0_ |= 0x00000008;
        return this;
    }

    public boolean hasUrl() {
        return (bitField0_ & 0x00000008) != 0;
    }

    public RespOfUploadImage clearUrl() {
        url_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
    }

    /**
     * Resets every field and presence bit, and sets cachedSize to -1 so the serialized size is
     * worked out again. The constructor calls this, so a new message starts empty.
     */
    public RespOfUploadImage clear() {
        bitField0_ = 0;
        errNo_ = 0;
        errTips_ = "";
        uri_ = "";
        url_ = "";
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output)
            throws IOException {
        // Fields are written in field-number order and only when their presence bit is set, so a
        // field set to 0 or to an empty string is still written, while an unset field is left out.
        if ((bitField0_ & 0x00000001) != 0) {
            output.writeInt32(1, errNo_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            output.writeString(2, errTips_);
        }
        if ((bitField0_ & 0x00000004) != 0) {
            output.writeString(3, uri_);
        }
        if ((bitField0_ & 0x00000008) != 0) {
            output.writeString(4, url_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Mirrors writeTo field by field so the size matches the bytes writeTo produces; a change
        // to one must be made in the other.
        int size = super.computeSerializedSize();
        if ((bitField0_ & 0x00000001) != 0) {
            size += CodedOutputByteBufferNano
                    .computeInt32Size(1, errNo_);
        }
        if ((bitField0_ & 0x00000002) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, errTips_);
        }
        if ((bitField0_ & 0x00000004) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, uri_);
        }
        if ((bitField0_ & 0x00000008) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(4, url_);
        }
        return size;
    }

    @Override
    public RespOfUploadImage mergeFrom(
            CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // A tag is the field number shifted left by three, or'd with the wire type. 8 is field
            // 1 as a varint (1<<3|0), and 18, 26 and 34 are fields 2, 3 and 4 as length-delimited
            // strings (2<<3|2, 3<<3|2, 4<<3|2).
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    // Unknown fields are skipped and parsing goes on; if the skip reports false,
                    // the fields read so far are returned.
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 8: {
                    errNo_ = input.readInt32();
                    bitField0_ |= 0x00000001;
                    break;
                }
                case 18: {
                    errTips_ = input.readString();
                    bitField0_ |= 0x00000002;
                    break;
                }
                case 26: {
                    uri_ = input.readString();
                    bitField0_ |= 0x00000004;
                    break;
                }
                case 34: {
                    url_ = input.readString();
                    bitField0_ |= 0x00000008;
                    break;
                }
            }
        }
    }

    /**
     * Builds a new message from a complete byte array through the base class's static mergeFrom,
     * which declares InvalidProtocolBufferNanoException for data it cannot parse.
     */
    public static RespOfUploadImage parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new RespOfUploadImage(), data);
    }

    public static RespOfUploadImage parseFrom(CodedInputByteBufferNano input)
            throws IOException {
        return new RespOfUploadImage().mergeFrom(input);
    }
}
