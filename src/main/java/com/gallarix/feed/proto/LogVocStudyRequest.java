package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Request of LogVocStudy: the word id (field 1, presence bit 1), the study type (field 2, presence
 * bit 2) and the progress (field 3; its width is 4 when the user knows the word, -1 when not).
 */
public final class LogVocStudyRequest extends MessageNano {
    private long vocId;
    private int studyType;
    public PlayProgress progress;
    private int presenceBits;

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.presenceBits & 1) != 0) {
            output.writeInt64(1, this.vocId);
        }
        if ((this.presenceBits & 2) != 0) {
            output.writeInt32(2, this.studyType);
        }
        if (this.progress != null) {
            output.writeMessage(3, this.progress);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.vocId);
        }
        if ((this.presenceBits & 2) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.studyType);
        }
        if (this.progress != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, this.progress);
        }
        return size;
    }

    @Override
    public LogVocStudyRequest mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.vocId = input.readInt64();
                    this.presenceBits |= 1;
                    break;
                case 16:
                    this.studyType = input.readInt32();
                    this.presenceBits |= 2;
                    break;
                case 26:
                    if (this.progress == null) {
                        this.progress = new PlayProgress();
                    }
                    input.readMessage(this.progress);
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    public LogVocStudyRequest setVocId(long value) {
        this.vocId = value;
        this.presenceBits |= 1;
        return this;
    }

    public LogVocStudyRequest setStudyType(int value) {
        this.studyType = value;
        this.presenceBits |= 2;
        return this;
    }
}
