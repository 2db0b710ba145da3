package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * One homework question: the item it comes from (source, field 1), the sentence asked about
 * (sentence, 2; its first vocabulary range is the blank) and the answer choices (options, 3).
 */
public final class Question extends MessageNano {
    private static final Question[] EMPTY = new Question[0];

    public static Question[] emptyArray() {
        return EMPTY;
    }

    public ItemInfo source;
    public Subtitle sentence;
    public Option[] options = Option.emptyArray();

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (source != null) {
            output.writeMessage(1, source);
        }
        if (sentence != null) {
            output.writeMessage(2, sentence);
        }
        for (Option option : options) {
            output.writeMessage(3, option);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (source != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, source);
        }
        if (sentence != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(2, sentence);
        }
        for (Option option : options) {
            size += CodedOutputByteBufferNano.computeMessageSize(3, option);
        }
        return size;
    }

    @Override
    public Question mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 10) {
                source = new ItemInfo();
                input.readMessage(source);
            } else if (tag == 18) {
                sentence = new Subtitle();
                input.readMessage(sentence);
            } else if (tag == 26) {
                Option option = new Option();
                input.readMessage(option);
                Option[] grown = new Option[options.length + 1];
                System.arraycopy(options, 0, grown, 0, options.length);
                grown[options.length] = option;
                options = grown;
            } else if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
