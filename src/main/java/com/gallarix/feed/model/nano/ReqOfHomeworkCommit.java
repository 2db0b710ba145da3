/*
 * Holds a request message with a group id string (field 1), a repeated list of Option messages
 * (field 2) and an int isRight (field 3), and converts it to and from protobuf nano wire bytes.
 * The scalar fields record presence in bitField0_, bit 1 for the group id and bit 2 for isRight.
 * writeTo, computeSerializedSize and mergeFrom all consult these bits, so only fields that were
 * set are written. The options list has no bit and is written whenever it holds non-null entries.
 * clear() restores defaults and is run by the constructor, and mergeFrom adds to existing state
 * rather than replacing it.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfHomeworkCommit extends MessageNano {
    /**
     * Zero-length array created on the first emptyArray() call; volatile so a thread that skips
     * the lock still sees the fully constructed array.
     */
    private static volatile ReqOfHomeworkCommit[] _emptyArray;
    private int bitField0_;
    private String groupId_;
    private int isRight_;
    public Option[] userOptions;

    /**
     * Double-checked lazy init: the outer null test avoids taking the shared
     * InternalNano.LAZY_INIT_LOCK after the first call, and the inner test stops two racing
     * threads from each allocating.
     */
    public static ReqOfHomeworkCommit[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfHomeworkCommit[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getGroupId() {
        return this.groupId_;
    }

    public ReqOfHomeworkCommit setGroupId(String groupId) {
        // Null is refused; to unset the field call clearGroupId(), which also drops presence bit
        // 1.
        if (groupId == null) {
            throw new NullPointerException();
        }
        this.groupId_ = groupId;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasGroupId() {
        return (this.bitField0_ & 1) != 0;
    }

    public ReqOfHomeworkCommit clearGroupId() {
        this.groupId_ = "";
        // -2 is ~1, so only the group id bit is cleared and isRight's presence is kept.
        this.bitField0_ &= -2;
        return this;
    }

    public int getIsRight() {
        return this.isRight_;
    }

    public ReqOfHomeworkCommit setIsRight(int isRight) {
        // Setting 0 still sets bit 2, so a zero isRight is written, unlike one that was never set.
        this.isRight_ = isRight;
        this.bitField0_ |= 2;
        return this;
    }

    public boolean hasIsRight() {
        return (this.bitField0_ & 2) != 0;
    }

    public ReqOfHomeworkCommit clearIsRight() {
        this.isRight_ = 0;
        // -3 is ~2, clearing only isRight's presence bit.
        this.bitField0_ &= -3;
        return this;
    }

    public ReqOfHomeworkCommit() {
        clear();
    }

    public ReqOfHomeworkCommit clear() {
        this.bitField0_ = 0;
        this.groupId_ = "";
        this.userOptions = Option.emptyArray();
        this.isRight_ = 0;
        // -1 marks the cached serialized size as stale so the next size query recomputes it.
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano codedOutputByteBufferNano) throws IOException {
        // The presence bit, not the value, decides output: a group id set to "" is still written
        // as field 1.
        if ((this.bitField0_ & 1) != 0) {
            codedOutputByteBufferNano.writeString(1, this.groupId_);
        }
        Option[] options = this.userOptions;
        if (options != null && options.length > 0) {
            int i = 0;
            while (true) {
                // The array is reread on each pass, and null entries are skipped, so fewer
                // messages than the array length may be written.
                Option[] currentOptions = this.userOptions;
                if (i >= currentOptions.length) {
                    break;
                }
                Option option = currentOptions[i];
                if (option != null) {
                    codedOutputByteBufferNano.writeMessage(2, option);
                }
                i++;
            }
        }
        if ((this.bitField0_ & 2) != 0) {
            codedOutputByteBufferNano.writeInt32(3, this.isRight_);
        }
        super.writeTo(codedOutputByteBufferNano);
    }

    protected int computeSerializedSize() {
        // Must count exactly what writeTo emits, with the same presence bits and the same
        // null-skipping for options, or a length prefix written for this message would disagree
        // with its bytes.
        int computeSerializedSize = super.computeSerializedSize();
        if ((this.bitField0_ & 1) != 0) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.groupId_);
        }
        Option[] options = this.userOptions;
        if (options != null && options.length > 0) {
            int i = 0;
            while (true) {
                Option[] currentOptions = this.userOptions;
                if (i >= currentOptions.length) {
                    break;
                }
                Option option = currentOptions[i];
                if (option != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, option);
                }
                i++;
            }
        }
        return (this.bitField0_ & 2) != 0 ? computeSerializedSize + CodedOutputByteBufferNano.computeInt32Size(3, this.isRight_) : computeSerializedSize;
    }

    public ReqOfHomeworkCommit mergeFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        while (true) {
            // Tags are (field << 3) | wire type: 10 is field 1 length-delimited, 18 is field 2
            // length-delimited, 24 is field 3 varint; 0 means end of input.
            int readTag = codedInputByteBufferNano.readTag();
            if (readTag != 0) {
                if (readTag == 10) {
                    this.groupId_ = codedInputByteBufferNano.readString();
                    this.bitField0_ |= 1;
                } else if (readTag == 18) {
                    // Counts how many consecutive field-2 entries start here, so the array grows
                    // once per run rather than once per element; e.g. 2 existing options and a run
                    // of 3 give an array of 5, with indices 0-1 copied, 2-3 read in the loop and 4
                    // after it.
                    int repeatedFieldArrayLength = WireFormatNano.getRepeatedFieldArrayLength(codedInputByteBufferNano, 18);
                    Option[] oldOptions = this.userOptions;
                    int length = oldOptions == null ? 0 : oldOptions.length;
                    Option[] newOptions = new Option[(repeatedFieldArrayLength + length)];
                    if (length != 0) {
                        System.arraycopy(oldOptions, 0, newOptions, 0, length);
                    }
                    while (length < newOptions.length - 1) {
                        newOptions[length] = new Option();
                        codedInputByteBufferNano.readMessage(newOptions[length]);
                        // Consumes the tag before the next element of the run; the last element is
                        // read without this, since the outer loop reads the tag that follows it.
                        codedInputByteBufferNano.readTag();
                        length++;
                    }
                    newOptions[length] = new Option();
                    codedInputByteBufferNano.readMessage(newOptions[length]);
                    this.userOptions = newOptions;
                } else if (readTag == 24) {
                    this.isRight_ = codedInputByteBufferNano.readInt32();
                    this.bitField0_ |= 2;
                } else if (!WireFormatNano.parseUnknownField(codedInputByteBufferNano, readTag)) {
                    break;
                }
            } else {
                break;
            }
        }
        return this;
    }

    public static ReqOfHomeworkCommit parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        // The MessageNano helper parses the whole array into a fresh instance and reports
        // malformed input as InvalidProtocolBufferNanoException.
        return MessageNano.mergeFrom(new ReqOfHomeworkCommit(), data);
    }

    public static ReqOfHomeworkCommit parseFrom(CodedInputByteBufferNano codedInputByteBufferNano) throws IOException {
        // Reads from the stream's current position until end of input or a stop tag.
        return new ReqOfHomeworkCommit().mergeFrom(codedInputByteBufferNano);
    }
}
