/*
 * Holds an optional integer code, string label and integer mode (fields 1 to 3) as a protobuf nano
 * message. Presence bits 1, 2 and 4 decide what writeTo and computeSerializedSize emit. mergeFrom
 * accepts mode only from a fixed set of values, so a message read from the wire holds no other
 * mode.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReportInfo extends MessageNano {
    private int code;
    private String label;
    private int mode;
    /**
     * Bits 1, 2 and 4 mark code, label and mode as present.
     */
    private int presenceBits;

    public ReportInfo() {
        clear();
    }

    public ReportInfo clear() {
        this.presenceBits = 0;
        this.code = 0;
        // label starts empty but is written only if bit 2 was set by a read.
        this.label = "";
        this.mode = 0;
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.presenceBits & 1) != 0) {
            output.writeInt32(1, this.code);
        }
        if ((this.presenceBits & 2) != 0) {
            output.writeString(2, this.label);
        }
        if ((this.presenceBits & 4) != 0) {
            output.writeInt32(3, this.mode);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.code);
        }
        if ((this.presenceBits & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.label);
        }
        if ((this.presenceBits & 4) != 0) {
            return size + CodedOutputByteBufferNano.computeInt32Size(3, this.mode);
        }
        return size;
    }

    @Override
    public ReportInfo mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 8 is field 1 as a varint, 18 is field 2 length-delimited, and 24 is field 3 as a
            // varint.
            if (tag != 8) {
                if (tag != 18) {
                    if (tag != 24) {
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                    } else {
                        int value = input.readInt32();
                        // Unknown mode values are ignored
                        switch (value) {
                            case 0:
                            case 1:
                            case 2:
                                this.mode = value;
                                this.presenceBits |= 4;
                                break;
                        }
                    }
                } else {
                    this.label = input.readString();
                    this.presenceBits |= 2;
                }
            } else {
                this.code = input.readInt32();
                this.presenceBits |= 1;
            }
        }
    }
}
