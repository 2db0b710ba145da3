/*
 * Protobuf nano message with an optional string name (field 1) and an int32 size (field 2).
 * readFrom sets a presence bit for each field it decodes, and writeTo and computeSerializedSize
 * emit only the fields whose bit is set. No constructor resets the fields, so name stays null
 * until parsed.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Attribute extends MessageNano {
    private String name;
    private int size;
    // bit flags marking which optional fields are set
    private int presence;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFrom(input);
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((presence & 1) != 0) {
            output.writeString(1, name);
        }
        if ((presence & 2) != 0) {
            output.writeInt32(2, size);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((presence & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(1, name);
        }
        if ((presence & 2) != 0) {
            // The local variable size shadows the field, so this.size is required here. Without
            // it, the running total would be sized instead of the field value.
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.size);
        }
        return size;
    }

    public Attribute readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    name = input.readString();
                    presence |= 1;
                    break;
                // Tag 16 is field 2 with the varint wire type. A repeated occurrence overwrites
                // the earlier value.
                case 16:
                    size = input.readInt32();
                    presence |= 2;
                    break;
                // Unknown fields are skipped. The loop stops early only when parseUnknownField
                // returns false, as for an end-group tag.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
