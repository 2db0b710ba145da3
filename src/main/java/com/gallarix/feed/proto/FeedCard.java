/*
 * Models a card as a protobuf nano message with seven optional scalar or string fields and one
 * repeated nested CardItem field. Each optional field has its own bit in presenceBits, which
 * mergeFrom sets and writeTo and computeSerializedSize test, so a field is serialized only if it
 * was read, even when its value equals the default. writeTo and computeSerializedSize walk the
 * fields in the same order under the same conditions. If one changes without the other, the
 * precomputed size used for buffers and length prefixes no longer matches the written bytes.
 */
package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class FeedCard extends MessageNano {
    /**
     * A shared zero-length array, created once under the library's lazy-init lock. volatile makes
     * the double-checked read in emptyArray see a fully built array.
     */
    private static volatile FeedCard[] _emptyArray;

    public static FeedCard[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new FeedCard[0];
                }
            }
        }
        return _emptyArray;
    }

    private int type;
    private int level;
    /**
     * Bits 1, 2, 4, 8, 16, 32 and 64 mark type, level, title, subtitle, duration, author and
     * coverUrl as present. items has no bit and counts as present when it holds non-null elements.
     */
    private int presenceBits;
    private String title;
    private String subtitle;
    private int duration;
    public CardItem[] items;
    private String author;
    private String coverUrl;

    public FeedCard() {
        clear();
    }

    public FeedCard clear() {
        this.presenceBits = 0;
        this.type = 0;
        this.level = 0;
        this.title = "";
        this.subtitle = "";
        this.duration = 0;
        // After clear, items is a zero-length array rather than null, but writeTo and the merge
        // code still tolerate a null array set through the public field.
        this.items = CardItem.emptyArray();
        this.author = "";
        this.coverUrl = "";
        this.cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if ((this.presenceBits & 1) != 0) {
            output.writeInt32(1, this.type);
        }
        if ((this.presenceBits & 2) != 0) {
            output.writeInt32(2, this.level);
        }
        if ((this.presenceBits & 4) != 0) {
            output.writeString(3, this.title);
        }
        if ((this.presenceBits & 8) != 0) {
            output.writeString(4, this.subtitle);
        }
        if ((this.presenceBits & 16) != 0) {
            output.writeInt32(5, this.duration);
        }
        // Each non-null element becomes its own field-6 record and null slots are skipped;
        // computeSerializedSize skips them the same way.
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                CardItem element = this.items[i];
                if (element != null) {
                    output.writeMessage(6, element);
                }
            }
        }
        if ((this.presenceBits & 32) != 0) {
            output.writeString(7, this.author);
        }
        if ((this.presenceBits & 64) != 0) {
            output.writeString(8, this.coverUrl);
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if ((this.presenceBits & 1) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.type);
        }
        if ((this.presenceBits & 2) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(2, this.level);
        }
        if ((this.presenceBits & 4) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(3, this.title);
        }
        if ((this.presenceBits & 8) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(4, this.subtitle);
        }
        if ((this.presenceBits & 16) != 0) {
            size += CodedOutputByteBufferNano.computeInt32Size(5, this.duration);
        }
        if (this.items != null && this.items.length > 0) {
            for (int i = 0; i < this.items.length; i++) {
                CardItem element = this.items[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(6, element);
                }
            }
        }
        if ((this.presenceBits & 32) != 0) {
            size += CodedOutputByteBufferNano.computeStringSize(7, this.author);
        }
        if ((this.presenceBits & 64) != 0) {
            return size + CodedOutputByteBufferNano.computeStringSize(8, this.coverUrl);
        }
        return size;
    }

    @Override
    public FeedCard mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tags are the field number shifted left by three plus the wire type. 8, 16 and 40 are
            // varint fields 1, 2 and 5; 26, 34, 50, 58 and 66 are length-delimited fields 3, 4, 6,
            // 7 and 8.
            switch (tag) {
                case 8:
                    this.type = input.readInt32();
                    this.presenceBits |= 1;
                    break;
                case 16:
                    this.level = input.readInt32();
                    this.presenceBits |= 2;
                    break;
                case 26:
                    this.title = input.readString();
                    this.presenceBits |= 4;
                    break;
                case 34:
                    this.subtitle = input.readString();
                    this.presenceBits |= 8;
                    break;
                case 40:
                    this.duration = input.readInt32();
                    this.presenceBits |= 16;
                    break;
                case 50:
                    // Grow the array and append the consecutive repeated elements
                    int i = WireFormatNano.getRepeatedFieldArrayLength(input, 50);
                    int length = this.items == null ? 0 : this.items.length;
                    CardItem[] newArray = new CardItem[(i + length)];
                    if (length != 0) {
                        System.arraycopy(this.items, 0, newArray, 0, length);
                    }
                    // Example: with 2 existing items and a run of 3, newArray has 5 slots. The
                    // loop fills slots 2 and 3, each time consuming the next tag 50 with readTag,
                    // and stops when length reaches 4.
                    while (length < newArray.length - 1) {
                        newArray[length] = new CardItem();
                        input.readMessage(newArray[length]);
                        input.readTag();
                        length++;
                    }
                    // The last element is read without consuming the following tag, so the outer
                    // loop's readTag sees the next field. Items arriving in separate runs are
                    // appended, not replaced.
                    newArray[length] = new CardItem();
                    input.readMessage(newArray[length]);
                    this.items = newArray;
                    break;
                case 58:
                    this.author = input.readString();
                    this.presenceBits |= 32;
                    break;
                case 66:
                    this.coverUrl = input.readString();
                    this.presenceBits |= 64;
                    break;
                default:
                    // When parseUnknownField reports that the tag could not be skipped, parsing
                    // stops and the fields read so far are kept.
                    if (WireFormatNano.parseUnknownField(input, tag)) {
                        break;
                    } else {
                        return this;
                    }
            }
        }
    }
}
