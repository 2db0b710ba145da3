package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * A message that is only read: mergeField reads the fields it has, the others are skipped.
 */
abstract class FieldReader extends MessageNano {

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0 || !mergeField(input, tag) && !WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }

    /** Reads the field of the tag; false when the message has no such field. */
    abstract boolean mergeField(CodedInputByteBufferNano input, int tag) throws IOException;
}
