package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The interest profiles to pick from: errNo (field 1), profileList (2, repeated UserProfile). */
public final class RespOfGetUserProfile extends MessageNano {
    private int errNo_;
    public UserProfile[] profileList = new UserProfile[0];

    public int getErrNo() {
        return errNo_;
    }

    public RespOfGetUserProfile setErrNo(int value) {
        errNo_ = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (errNo_ != 0) {
            output.writeInt32(1, errNo_);
        }
        for (UserProfile profile : profileList) {
            output.writeMessage(2, profile);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (errNo_ != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, errNo_);
        }
        for (UserProfile profile : profileList) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, profile);
        }
        return size;
    }

    @Override
    public RespOfGetUserProfile mergeFrom(CodedInputByteBufferNano input) throws IOException {
        List<UserProfile> profiles = new ArrayList<>(Arrays.asList(profileList));
        while (true) {
            int tag = input.readTag();
            if (tag == 8) {
                errNo_ = input.readInt32();
            } else if (tag == 18) {
                UserProfile profile = new UserProfile();
                input.readMessage(profile);
                profiles.add(profile);
            } else if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                profileList = profiles.toArray(new UserProfile[0]);
                return this;
            }
        }
    }
}
