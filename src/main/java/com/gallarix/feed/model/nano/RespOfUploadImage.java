/*
 * Holds the reply to an image upload as a protobuf nano message with an error number, error tips
 * text, a uri and a url, each tracked by one presence bit in bitField0_. Setters store a value and
 * raise its bit, and clear methods restore the default and drop the bit. writeTo and
 * computeSerializedSize emit only fields whose bit is set, so a field set to its default is still
 * written. mergeFrom reads fields back from a stream and raises the same bits, and the parseFrom
 * helpers build a fresh instance and merge into it.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class RespOfUploadImage extends MessageNano {
    /**
     * Shared zero-length array, created on the first emptyArray call under the library-wide
     * lazy-init lock; volatile makes the double-checked null test see a fully built array.
     */
    private static volatile RespOfUploadImage[] _emptyArray;
    /**
     * Presence bits: 1 errNo, 2 errTips, 4 uri, 8 url.
     */
    private int bitField0_;
    private int errNo_;
    private String errTips_;
    private String uri_;
    private String url_;

    public static RespOfUploadImage[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new RespOfUploadImage[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getErrNo() {
        return this.errNo_;
    }

    public RespOfUploadImage setErrNo(int value) {
        this.errNo_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasErrNo() {
        return (this.bitField0_ & 1) != 0;
    }

    public RespOfUploadImage clearErrNo() {
        this.errNo_ = 0;
        // -2 is ~1, so only bit 0 is cleared; for example bits 0b1011 become 0b1010, and the other
        // fields stay present.
        this.bitField0_ &= -2;
        return this;
    }

    public String getErrTips() {
        return this.errTips_;
    }

    public RespOfUploadImage setErrTips(String value) {
        // Null is rejected with NullPointerException, and clear and mergeFrom store only strings,
        // so getErrTips does not return null.
        if (value != null) {
            this.errTips_ = value;
            this.bitField0_ |= 2;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasErrTips() {
        return (this.bitField0_ & 2) != 0;
    }

    public RespOfUploadImage clearErrTips() {
        this.errTips_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public String getUri() {
        return this.uri_;
    }

    public RespOfUploadImage setUri(String value) {
        if (value != null) {
            this.uri_ = value;
            this.bitField0_ |= 4;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasUri() {
        return (this.bitField0_ & 4) != 0;
    }

    public RespOfUploadImage clearUri() {
        this.uri_ = "";
        this.bitField0_ &= -5;
        return this;
    }

    public String getUrl() {
        return this.url_;
    }

    public RespOfUploadImage setUrl(String value) {
        if (value != null) {
            this.url_ = value;
            this.bitField0_ |= 8;
            return this;
        }
        throw new NullPointerException();
    }

    public boolean hasUrl() {
        return (this.bitField0_ & 8) != 0;
    }

    public RespOfUploadImage clearUrl() {
        this.url_ = "";
        this.bitField0_ &= -9;
        return this;
    }

    public RespOfUploadImage() {
        clear();
    }

    public RespOfUploadImage clear() {
        this.bitField0_ = 0;
        this.errNo_ = 0;
        this.errTips_ = "";
        this.uri_ = "";
        this.url_ = "";
        // Setting cachedSize to -1 makes MessageNano recompute the size on the next
        // getSerializedSize call instead of reusing a stale value.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            output.writeInt32(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.errTips_);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeString(3, this.uri_);
        }
        if ((this.bitField0_ & 8) != 0) {
            output.writeString(4, this.url_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.errNo_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.errTips_);
        }
        if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.uri_);
        }
        if ((this.bitField0_ & 8) != 0) {
            // Returning directly on the last field gives the same total as adding to size and
            // falling through.
            return size + CodedOutputByteBufferNano.computeStringSize(4, this.url_);
        }
        return size;
    }

    public RespOfUploadImage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // Each tag is (field number << 3) | wire type, so 8 is field 1 as a varint and 18, 26
            // and 34 are fields 2 to 4 as length-delimited strings; 0 means the input is
            // exhausted.
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            if (tag == 8) {
                this.errNo_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.errTips_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                this.uri_ = input.readString();
                this.bitField0_ |= 4;
            } else if (tag == 34) {
                this.url_ = input.readString();
                this.bitField0_ |= 8;
            } else if (!WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    public static RespOfUploadImage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // Decodes the whole byte array into a new instance and returns it cast back to this type.
        return (RespOfUploadImage) MessageNano.mergeFrom(new RespOfUploadImage(), data);
    }

    public static RespOfUploadImage parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new RespOfUploadImage().mergeFrom(input);
    }
}
