/*
 * Holds three optional strings as a protobuf nano message: readFrom decodes them, writeTo encodes
 * them, and computeSerializedSize predicts the encoded length. A presence bit mask decides which
 * fields are written, and only parsing sets it. So a field parsed as an empty string is still
 * emitted, while one never parsed is not. The constructor calls clear, so the getters return empty
 * strings rather than null before any parse.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class Article extends MessageNano {
    /**
     * Shared zero-length array that emptyArray creates lazily. It is volatile so the
     * double-checked lock publishes it safely to other threads.
     */
    private static volatile Article[] cache;
    private String title;
    private String author;
    private String summary;
    // bit flags marking which optional fields are set
    private int presence;

    @Override
    public MessageNano mergeFrom(CodedInputByteBufferNano input) throws IOException {
        return readFrom(input);
    }

    /**
     * Returns the same zero-length array on every call. The second null check inside the lock
     * stops two racing threads from each creating one.
     */
    public static Article[] emptyArray() {
        if (cache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cache == null) {
                    cache = new Article[0];
                }
            }
        }
        return cache;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getSummary() {
        return summary;
    }

    public Article() {
        clear();
    }

    public Article clear() {
        presence = 0;
        title = "";
        author = "";
        summary = "";
        // -1 marks the cached serialized size as stale, so it is computed again when next
        // requested.
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((presence & 1) != 0) {
            output.writeString(1, title);
        }
        if ((presence & 2) != 0) {
            output.writeString(2, author);
        }
        if ((presence & 4) != 0) {
            output.writeString(3, summary);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        // Each branch must test the same bit as writeTo, or length prefixes written by an
        // enclosing message would disagree with the bytes actually written. For example, a title
        // of "Hi" adds 4 bytes: one tag byte, one length byte and two characters.
        int size = super.computeSerializedSize();
        if ((presence & 1) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(1, title);
        }
        if ((presence & 2) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(2, author);
        }
        if ((presence & 4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, summary);
        }
        return size;
    }

    public Article readFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            // readTag returns 0 at the end of input, which ends the loop. Tags 10, 18 and 26 are
            // fields 1 to 3 with the length-delimited wire type.
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                case 10:
                    title = input.readString();
                    presence |= 1;
                    break;
                case 18:
                    author = input.readString();
                    presence |= 2;
                    break;
                case 26:
                    summary = input.readString();
                    presence |= 4;
                    break;
                // Unknown fields are skipped. Parsing stops early only when parseUnknownField
                // returns false, as it does for an end-group tag.
                default:
                    if (!WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
            }
        }
    }
}
