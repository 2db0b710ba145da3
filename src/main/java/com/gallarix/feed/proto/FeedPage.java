/*
 * Represents a protobuf nano message with an optional nested Owner (field 1), six optional scalar
 * or string fields (2 and 4 to 8) and a repeated list of nested Thumbnails (field 9). presenceBits
 * tracks which scalar and string fields were read; owner counts as present when non-null, and
 * thumbnails when they hold non-null elements. writeTo emits fields in ascending field number, and
 * computeSerializedSize adds the same parts under the same tests. These must stay matched for
 * length prefixes and buffer sizes to be right.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FeedPage extends MessageNano {
    /**
     * Null means absent; a non-null owner is written even if none of its own fields are set.
     */
    public Owner owner;
    private int kind;
    private int width;
    /**
     * Bits 1, 2, 4, 8, 16 and 32 mark kind, width, name, rank, score and total as present.
     */
    private int presenceBits;
    private String name;
    private int rank;
    private int score;
    private int total;
    public Thumbnail[] thumbnails;

    public FeedPage() {
        clear();
    }

    public FeedPage clear() {
        this.presenceBits = 0;
        this.owner = null;
        this.kind = 0;
        this.width = 0;
        this.name = "";
        this.rank = 0;
        this.score = 0;
        this.total = 0;
        this.thumbnails = Thumbnail.emptyArray();
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.owner != null) {
            output.writeMessage(1, this.owner);
        }
        if ((this.presenceBits & 1) != 0) {
            output.writeInt32(2, this.kind);
        }
        // Field number 3 is not used by this message, so width is written as field 4 (tag 32).
        if ((this.presenceBits & 2) != 0) {
            output.writeInt32(4, this.width);
        }
        if ((this.presenceBits & 4) != 0) {
            output.writeString(5, this.name);
        }
        if ((this.presenceBits & 8) != 0) {
            output.writeInt32(6, this.rank);
        }
        if ((this.presenceBits & 16) != 0) {
            output.writeInt32(7, this.score);
        }
        if ((this.presenceBits & 32) != 0) {
            output.writeInt32(8, this.total);
        }
        if (this.thumbnails != null && this.thumbnails.length > 0) {
            for (int i = 0; i < this.thumbnails.length; i++) {
                Thumbnail element = this.thumbnails[i];
                if (element != null) {
                    output.writeMessage(9, element);
                }
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.owner != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.owner);
        }
        if ((this.presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.kind);
        }
        if ((this.presenceBits & 2) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(4, this.width);
        }
        if ((this.presenceBits & 4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(5, this.name);
        }
        if ((this.presenceBits & 8) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(6, this.rank);
        }
        if ((this.presenceBits & 16) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(7, this.score);
        }
        if ((this.presenceBits & 32) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(8, this.total);
        }
        if (this.thumbnails == null || this.thumbnails.length <= 0) {
            return size;
        }
        for (int i = 0; i < this.thumbnails.length; i++) {
            Thumbnail element = this.thumbnails[i];
            if (element != null) {
                size += CodedOutputByteBufferNano.computeMessageSize(9, element);
            }
        }
        return size;
    }

    @Override
    public FeedPage mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags follow field << 3 | wire type. 10, 42 and 74 are length-delimited fields 1, 5
            // and 9, and 16, 32, 48, 56 and 64 are varint fields 2, 4, 6, 7 and 8. A tag 24 for
            // field 3 falls to default.
            switch (tag) {
                case 10:
                    // A repeated field-1 record merges into the existing Owner instead of
                    // replacing it.
                    if (this.owner == null) {
                        this.owner = new Owner();
                    }
                    input.readMessage(this.owner);
                    break;
                case 16:
                    this.kind = input.readInt32();
                    this.presenceBits |= 1;
                    break;
                case 32:
                    this.width = input.readInt32();
                    this.presenceBits |= 2;
                    break;
                case 42:
                    this.name = input.readString();
                    this.presenceBits |= 4;
                    break;
                case 48:
                    this.rank = input.readInt32();
                    this.presenceBits |= 8;
                    break;
                case 56:
                    this.score = input.readInt32();
                    this.presenceBits |= 16;
                    break;
                case 64:
                    this.total = input.readInt32();
                    this.presenceBits |= 32;
                    break;
                case 74:
                    // Grow the array and append the consecutive repeated elements
                    int i = WireFormatNano.getRepeatedFieldArrayLength(input, 74);
                    int length = this.thumbnails == null ? 0 : this.thumbnails.length;
                    Thumbnail[] newArray = new Thumbnail[(i + length)];
                    if (length != 0) {
                        System.arraycopy(this.thumbnails, 0, newArray, 0, length);
                    }
                    while (length < newArray.length - 1) {
                        newArray[length] = new Thumbnail();
                        input.readMessage(newArray[length]);
                        // Consumes the tag 74 of the next record in the run, so readMessage starts
                        // at its length prefix.
                        input.readTag();
                        length++;
                    }
                    // The final record is read without consuming the following tag, leaving that
                    // tag for the outer loop.
                    newArray[length] = new Thumbnail();
                    input.readMessage(newArray[length]);
                    this.thumbnails = newArray;
                    break;
                default:
                    // A tag that parseUnknownField cannot skip stops parsing, and the fields read
                    // so far are kept.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }
}
