package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;
import java.util.Arrays;

/**
 * One word: id (field 1, presence bit 1), the word (field 2, presence bit 2), its explanations
 * (field 3, repeated) and its pronunciations (field 4, repeated Article: title "US" or "UK", author
 * the phonetic spelling, summary the video id of the sound).
 */
public final class Payload extends MessageNano {
    private static volatile Payload[] _emptyArray;

    public static Payload[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new Payload[0];
                }
            }
        }
        return _emptyArray;
    }

    private long id;
    private String word;
    public String[] explains;
    public Article[] articles;
    private int presenceBits;

    public Payload() {
        clear();
    }

    public Payload clear() {
        this.presenceBits = 0;
        this.id = 0;
        this.word = "";
        this.explains = WireFormatNano.EMPTY_STRING_ARRAY;
        this.articles = Article.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.presenceBits & 1) != 0) {
            output.writeInt64(1, this.id);
        }
        if ((this.presenceBits & 2) != 0) {
            output.writeString(2, this.word);
        }
        for (String explain : this.explains) {
            output.writeString(3, explain);
        }
        for (Article article : this.articles) {
            output.writeMessage(4, article);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt64Size(1, this.id);
        }
        if ((this.presenceBits & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, this.word);
        }
        for (String explain : this.explains) {
            size += CodedOutputByteBufferNano.computeStringSize(3, explain);
        }
        for (Article article : this.articles) {
            size += CodedOutputByteBufferNano.computeMessageSize(4, article);
        }
        return size;
    }

    @Override
    public Payload mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 8:
                    this.id = input.readInt64();
                    this.presenceBits |= 1;
                    break;
                case 18:
                    this.word = input.readString();
                    this.presenceBits |= 2;
                    break;
                case 26:
                    this.explains = Arrays.copyOf(this.explains, this.explains.length + 1);
                    this.explains[this.explains.length - 1] = input.readString();
                    break;
                case 34:
                    this.articles = BaseResponse.append(this.articles, input, new Article());
                    break;
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
            }
        }
    }

    public long getId() {
        return this.id;
    }

    public String getWord() {
        return this.word;
    }
}
