/*
 * Pairs an optional nested ReportInfo (field 1) with an optional string message (field 2) as a
 * protobuf nano message. report counts as present when non-null, and message through bit 1.
 * writeTo and computeSerializedSize apply the same tests, so the computed size matches the bytes
 * written.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReportRequest extends MessageNano {
    public ReportInfo report;
    private int presenceBits;
    private String message;

    public ReportRequest() {
        clear();
    }

    public ReportRequest clear() {
        this.presenceBits = 0;
        this.report = null;
        this.message = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.report != null) {
            // A non-null report is written even if none of its own fields are set, as an empty
            // field-1 record.
            output.writeMessage(1, this.report);
        }
        if ((this.presenceBits & 1) != 0) {
            output.writeString(2, this.message);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.report != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.report);
        }
        if ((this.presenceBits & 1) != 0) {
            return size + CodedOutputByteBufferNano.computeStringSize(2, this.message);
        }
        return size;
    }

    @Override
    public ReportRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 and tag 18 is field 2, both length-delimited.
            if (tag != 10) {
                if (tag != 18) {
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                } else {
                    this.message = input.readString();
                    this.presenceBits |= 1;
                }
            } else {
                // Repeated field-1 records merge into one ReportInfo instead of replacing it.
                if (this.report == null) {
                    this.report = new ReportInfo();
                }
                input.readMessage(this.report);
            }
        }
    }
}
