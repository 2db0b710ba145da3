/*
 * Holds one protobuf-nano message of four optional strings and converts it to and from the wire
 * format. The strings are title, image URL, content and share URL, as fields 1 to 4. Each string
 * has its own presence bit in bitField0_ (1, 2, 4, 8), set by its setter or by mergeFrom and
 * cleared by its clear method or clear(). writeTo and computeSerializedSize emit and size only the
 * fields whose bit is set, in field order. mergeFrom overwrites each field it meets, so with
 * duplicate records the last one wins.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class TagShare extends MessageNano {
    private static volatile TagShare[] _emptyArray;
    /**
     * Presence bits: 1 title, 2 imageUrl, 4 content, 8 shareUrl.
     */
    private int bitField0_;
    private String content_;
    private String imageUrl_;
    private String shareUrl_;
    private String title_;

    /**
     * Lazily creates one zero-length array shared by all callers, using double-checked locking on
     * the volatile field.
     */
    public static TagShare[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new TagShare[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getTitle() {
        return this.title_;
    }

    /**
     * Throws on null before any change; otherwise stores the value and sets bit 1, so an empty
     * title set here is still written.
     */
    public TagShare setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.title_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasTitle() {
        return (this.bitField0_ & 1) != 0;
    }

    public TagShare clearTitle() {
        this.title_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    public String getImageUrl() {
        return this.imageUrl_;
    }

    public TagShare setImageUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.imageUrl_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasImageUrl() {
        return (this.bitField0_ & 2) != 0;
    }

    /**
     * -3 is the complement of 2, so only the imageUrl bit is cleared and the others keep their
     * state.
     */
    public TagShare clearImageUrl() {
        this.imageUrl_ = "";
        this.bitField0_ &= -3;
        return this;
    }

    public String getContent() {
        return this.content_;
    }

    public TagShare setContent(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.content_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasContent() {
        return (this.bitField0_ & 4) != 0;
    }

    public TagShare clearContent() {
        this.content_ = "";
        this.bitField0_ &= -5;
        return this;
    }

    public String getShareUrl() {
        return this.shareUrl_;
    }

    public TagShare setShareUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.shareUrl_ = value;
        this.bitField0_ |= 8;
        return this;
    }

    public boolean hasShareUrl() {
        return (this.bitField0_ & 8) != 0;
    }

    public TagShare clearShareUrl() {
        this.shareUrl_ = "";
        this.bitField0_ &= -9;
        return this;
    }

    public TagShare() {
        clear();
    }

    /**
     * Resets all four strings to empty and the size cache to -1, which the library treats as not
     * yet computed.
     */
    public TagShare clear() {
        this.bitField0_ = 0;
        this.title_ = "";
        this.imageUrl_ = "";
        this.content_ = "";
        this.shareUrl_ = "";
        this.cachedSize = -1;
        return this;
    }

    /**
     * Fields are written in number order, each only if its presence bit is set.
     */
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(1, this.title_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeString(2, this.imageUrl_);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeString(3, this.content_);
        }
        if ((this.bitField0_ & 8) != 0) {
            output.writeString(4, this.shareUrl_);
        }
        super.writeTo(output);
    }

    /**
     * Must stay in step with writeTo; e.g. a title of 5 ASCII characters adds 1 tag byte, 1 length
     * byte and 5 data bytes, 7 in all.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(1, this.title_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.imageUrl_);
        }
        if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.content_);
        }
        if ((this.bitField0_ & 8) != 0) {
            return size + CodedOutputByteBufferNano.computeStringSize(4, this.shareUrl_);
        }
        return size;
    }

    public TagShare mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags 10, 18, 26 and 34 are fields 1 to 4 with the length-delimited wire type; 34 is
            // handled in the final else.
            if (tag == 10) {
                this.title_ = input.readString();
                this.bitField0_ |= 1;
            } else if (tag == 18) {
                this.imageUrl_ = input.readString();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                this.content_ = input.readString();
                this.bitField0_ |= 4;
            } else if (tag != 34) {
                // Unknown tags are skipped; parsing stops early when the skip returns false, as at
                // a group end tag.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.shareUrl_ = input.readString();
                this.bitField0_ |= 8;
            }
        }
    }

    /**
     * Parses a complete byte array into a fresh instance through the library helper.
     */
    public static TagShare parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new TagShare(), data);
    }

    /**
     * Reads from an existing stream into a fresh instance until the stream's end or a stop tag.
     */
    public static TagShare parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new TagShare().mergeFrom(input);
    }
}
