package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** The answer to a profile update: errNo (field 1). */
public final class RespOfUpdateUserProfile extends MessageNano {
    private int errNo_;

    public int getErrNo() {
        return errNo_;
    }

    public RespOfUpdateUserProfile setErrNo(int value) {
        errNo_ = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (errNo_ != 0) {
            output.writeInt32(1, errNo_);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        return errNo_ != 0 ? size + CodedOutputByteBufferNano.computeInt32Size(1, errNo_) : size;
    }

    @Override
    public RespOfUpdateUserProfile mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 8) {
                errNo_ = input.readInt32();
            } else if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
