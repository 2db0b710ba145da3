/*
 * Protobuf nano message carrying three optional strings, key, value and note, as fields 1 to 3.
 * readFrom decodes tags 10, 18 and 26 and records each one in the presence mask. writeTo and
 * computeSerializedSize read the same mask, so only decoded fields are re-encoded, in field-number
 * order. With no constructor or clear, the strings start as null and presence starts as 0.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Comment extends MessageNano {
    private String key;
    private String value;
    private String note;
    // bit flags marking which optional fields are set
    private int presence;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        // Fields are written in ascending number order, and unset fields cost no bytes.
        if ((presence & 1) != 0) {
            output.writeString(1, key);
        }
        if ((presence & 2) != 0) {
            output.writeString(2, value);
        }
        if ((presence & 4) != 0) {
            output.writeString(3, note);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Must test the same bits as writeTo. For example, a key of "ab" and a note of "" add 4 +
        // 2 = 6 bytes to the base size.
        int size = super.computeSerializedSize();
        if ((presence & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(1, key);
        }
        if ((presence & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, value);
        }
        if ((presence & 4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, note);
        }
        return size;
    }

    public Comment readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            // Reading again into the same instance overwrites each string and ORs in its bit, so a
            // bit once set stays set.
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    key = input.readString();
                    presence |= 1;
                    break;
                case 18:
                    value = input.readString();
                    presence |= 2;
                    break;
                case 26:
                    note = input.readString();
                    presence |= 4;
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
