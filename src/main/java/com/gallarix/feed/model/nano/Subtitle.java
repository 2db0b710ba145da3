/*
 * Holds one protobuf-nano message of timed text and serializes it to and from the wire format. Its
 * fields are int32 begin and end times, source and target strings, an int32 focus value, a
 * repeated list of SentenceHighLight messages, a vid string and a focus-source display string.
 * Each of the seven scalar fields has its own bit in bitField0_ (1, 2, 4, 8, 16, 32, 64 in setter
 * order), while the list's presence is just its length. writeTo and computeSerializedSize test the
 * same bits in the same field order. mergeFrom reads until end of input, overwriting scalar fields
 * and appending list elements.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Subtitle extends MessageNano {
    private static volatile Subtitle[] _emptyArray;
    /**
     * The fields below keep their defaults (0 or empty string) until set; the matching has-method,
     * not the value, tells whether a field is sent.
     */
    private int beginTime_;
    private int bitField0_;
    private int endTime_;
    private String focusSourceDisplay_;
    private int isFocus_;
    private String source_;
    private String target_;
    private String vid_;
    /**
     * Public list filled by mergeFrom; null entries are skipped when writing and when sizing.
     */
    public SentenceHighLight[] vocabularys;

    /**
     * Lazily creates one shared zero-length array, using double-checked locking on the volatile
     * field.
     */
    public static Subtitle[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Subtitle[0];
                }
            }
        }
        return _emptyArray;
    }

    public int getBeginTime() {
        return this.beginTime_;
    }

    /**
     * No range check: any int32 is accepted and bit 1 marks it present, so setBeginTime(0) is
     * still serialized.
     */
    public Subtitle setBeginTime(int value) {
        this.beginTime_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasBeginTime() {
        return (this.bitField0_ & 1) != 0;
    }

    /**
     * -2 clears only bit 1; each clear method uses the complement of its own bit, e.g. -17 for bit
     * 16.
     */
    public Subtitle clearBeginTime() {
        this.beginTime_ = 0;
        this.bitField0_ &= -2;
        return this;
    }

    public int getEndTime() {
        return this.endTime_;
    }

    public Subtitle setEndTime(int value) {
        this.endTime_ = value;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasEndTime() {
        return (this.bitField0_ & 2) != 0;
    }

    public Subtitle clearEndTime() {
        this.endTime_ = 0;
        this.bitField0_ &= -3;
        return this;
    }

    public String getSource() {
        return this.source_;
    }

    /**
     * Null is rejected before the bit is set, so a failed call leaves both the value and its
     * presence unchanged.
     */
    public Subtitle setSource(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.source_ = value;
        this.bitField0_ |= 4;
        return this;
    }

    public boolean hasSource() {
        return (this.bitField0_ & 4) != 0;
    }

    public Subtitle clearSource() {
        this.source_ = "";
        this.bitField0_ &= -5;
        return this;
    }

    public String getTarget() {
        return this.target_;
    }

    public Subtitle setTarget(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.target_ = value;
        this.bitField0_ |= 8;
        return this;
    }

    public boolean hasTarget() {
        return (this.bitField0_ & 8) != 0;
    }

    public Subtitle clearTarget() {
        this.target_ = "";
        this.bitField0_ &= -9;
        return this;
    }

    public int getIsFocus() {
        return this.isFocus_;
    }

    public Subtitle setIsFocus(int value) {
        this.isFocus_ = value;
        this.bitField0_ |= 16;
        return this;
    }

    public boolean hasIsFocus() {
        return (this.bitField0_ & 16) != 0;
    }

    public Subtitle clearIsFocus() {
        this.isFocus_ = 0;
        this.bitField0_ &= -17;
        return this;
    }

    public String getVid() {
        return this.vid_;
    }

    public Subtitle setVid(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.vid_ = value;
        this.bitField0_ |= 32;
        return this;
    }

    public boolean hasVid() {
        return (this.bitField0_ & 32) != 0;
    }

    public Subtitle clearVid() {
        this.vid_ = "";
        this.bitField0_ &= -33;
        return this;
    }

    public String getFocusSourceDisplay() {
        return this.focusSourceDisplay_;
    }

    public Subtitle setFocusSourceDisplay(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.focusSourceDisplay_ = value;
        this.bitField0_ |= 64;
        return this;
    }

    public boolean hasFocusSourceDisplay() {
        return (this.bitField0_ & 64) != 0;
    }

    public Subtitle clearFocusSourceDisplay() {
        this.focusSourceDisplay_ = "";
        this.bitField0_ &= -65;
        return this;
    }

    public Subtitle() {
        clear();
    }

    /**
     * Resets every field to its default and sets cachedSize to -1 so the next size query
     * recomputes it; the constructor relies on this for initial values.
     */
    public Subtitle clear() {
        this.bitField0_ = 0;
        this.beginTime_ = 0;
        this.endTime_ = 0;
        this.source_ = "";
        this.target_ = "";
        this.isFocus_ = 0;
        this.vocabularys = SentenceHighLight.emptyArray();
        this.vid_ = "";
        this.focusSourceDisplay_ = "";
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.bitField0_ & 1) != 0) {
            // int32 values are written as varints; a negative value is sign-extended and takes ten
            // bytes after the tag.
            output.writeInt32(1, this.beginTime_);
        }
        if ((this.bitField0_ & 2) != 0) {
            output.writeInt32(2, this.endTime_);
        }
        if ((this.bitField0_ & 4) != 0) {
            output.writeString(3, this.source_);
        }
        if ((this.bitField0_ & 8) != 0) {
            output.writeString(4, this.target_);
        }
        if ((this.bitField0_ & 16) != 0) {
            output.writeInt32(5, this.isFocus_);
        }
        // Each non-null element is written as its own field-6 record, so list order is kept on the
        // wire.
        if (this.vocabularys != null && this.vocabularys.length > 0) {
            for (int i = 0; i < this.vocabularys.length; i++) {
                SentenceHighLight element = this.vocabularys[i];
                if (element != null) {
                    output.writeMessage(6, element);
                }
            }
        }
        if ((this.bitField0_ & 32) != 0) {
            output.writeString(7, this.vid_);
        }
        if ((this.bitField0_ & 64) != 0) {
            output.writeString(8, this.focusSourceDisplay_);
        }
        super.writeTo(output);
    }

    /**
     * Adds per-field sizes under the same bit tests as writeTo; a mismatch would give a parent a
     * wrong length prefix for this message.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.beginTime_);
        }
        if ((this.bitField0_ & 2) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.endTime_);
        }
        if ((this.bitField0_ & 4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.source_);
        }
        if ((this.bitField0_ & 8) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.target_);
        }
        if ((this.bitField0_ & 16) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.isFocus_);
        }
        if (this.vocabularys != null && this.vocabularys.length > 0) {
            for (int i = 0; i < this.vocabularys.length; i++) {
                SentenceHighLight element = this.vocabularys[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                }
            }
        }
        if ((this.bitField0_ & 32) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.vid_);
        }
        if ((this.bitField0_ & 64) != 0) {
            return size + CodedOutputByteBufferNano.computeStringSize(8, this.focusSourceDisplay_);
        }
        return size;
    }

    public Subtitle mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags combine field number and wire type: 8 and 16 are fields 1 and 2 as varints, 26
            // and 34 are fields 3 and 4 as length-delimited.
            if (tag == 8) {
                this.beginTime_ = input.readInt32();
                this.bitField0_ |= 1;
            } else if (tag == 16) {
                this.endTime_ = input.readInt32();
                this.bitField0_ |= 2;
            } else if (tag == 26) {
                this.source_ = input.readString();
                this.bitField0_ |= 4;
            } else if (tag == 34) {
                this.target_ = input.readString();
                this.bitField0_ |= 8;
            } else if (tag == 40) {
                this.isFocus_ = input.readInt32();
                this.bitField0_ |= 16;
            } else if (tag == 50) {
                // Counts back-to-back field-6 records without consuming them; e.g. 1 held element
                // and 2 incoming give an array of 3, with the held one copied first.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                int i = this.vocabularys == null ? 0 : this.vocabularys.length;
                SentenceHighLight[] newArray = new SentenceHighLight[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.vocabularys, 0, newArray, 0, i);
                }
                while (i < newArray.length - 1) {
                    newArray[i] = new SentenceHighLight();
                    input.readMessage(newArray[i]);
                    // Consumes the repeated tag between elements; the final element leaves the
                    // next tag for the outer loop.
                    input.readTag();
                    i++;
                }
                newArray[i] = new SentenceHighLight();
                input.readMessage(newArray[i]);
                this.vocabularys = newArray;
            } else if (tag == 58) {
                this.vid_ = input.readString();
                this.bitField0_ |= 32;
            } else if (tag != 66) {
                // Unknown fields are skipped; a false result, as at a group end tag, ends parsing.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                this.focusSourceDisplay_ = input.readString();
                this.bitField0_ |= 64;
            }
        }
    }

    /**
     * Parses a whole byte array into a fresh instance through the library helper.
     */
    public static Subtitle parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new Subtitle(), data);
    }

    public static Subtitle parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new Subtitle().mergeFrom(input);
    }
}
