/*
 * Holds one protobuf-nano message and converts it to and from the protobuf wire format. The
 * message has an optional nested TagInfo (field 1), a repeated list of ItemInfo messages (field 2)
 * and an optional cell id string (field 3). Presence of the nested message is tracked by non-null,
 * presence of the string by bit 1 of bitField0_, and the list by its length. writeTo and
 * computeSerializedSize walk the same fields under the same conditions and in the same order, so
 * the reported size matches the bytes written. mergeFrom reads tags until end of input and merges
 * into the current contents rather than replacing them.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class SlideBarCell extends MessageNano {
    private static volatile SlideBarCell[] _emptyArray;
    /**
     * Presence bits for scalar fields; bit value 1 marks cellId_ as set, whatever its value, even
     * an empty string.
     */
    private int bitField0_;
    private String cellId_;
    public ItemInfo[] itemInfoList;
    public TagInfo tagInfo;

    /**
     * Returns one lazily created zero-length array shared by all callers; the volatile field and
     * the second null check under the library lock keep two threads from publishing different
     * arrays.
     */
    public static SlideBarCell[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new SlideBarCell[0];
                }
            }
        }
        return _emptyArray;
    }

    public String getCellId() {
        return this.cellId_;
    }

    /**
     * Rejects null before touching state, then sets the presence bit, so even an empty string set
     * here is written by writeTo.
     */
    public SlideBarCell setCellId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        this.cellId_ = value;
        this.bitField0_ |= 1;
        return this;
    }

    public boolean hasCellId() {
        return (this.bitField0_ & 1) != 0;
    }

    /**
     * -2 is every bit except 1, so only the cell id's presence bit is cleared and the value goes
     * back to its empty default.
     */
    public SlideBarCell clearCellId() {
        this.cellId_ = "";
        this.bitField0_ &= -2;
        return this;
    }

    public SlideBarCell() {
        clear();
    }

    public SlideBarCell clear() {
        this.bitField0_ = 0;
        this.tagInfo = null;
        this.itemInfoList = ItemInfo.emptyArray();
        this.cellId_ = "";
        this.cachedSize = -1;
        return this;
    }

    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        if (this.tagInfo != null) {
            output.writeMessage(1, this.tagInfo);
        }
        if (this.itemInfoList != null && this.itemInfoList.length > 0) {
            for (int i = 0; i < this.itemInfoList.length; i++) {
                ItemInfo element = this.itemInfoList[i];
                if (element != null) {
                    output.writeMessage(2, element);
                }
            }
        }
        if ((this.bitField0_ & 1) != 0) {
            output.writeString(3, this.cellId_);
        }
        super.writeTo(output);
    }

    /**
     * Must mirror writeTo, because a parent that writes this message as a length-prefixed field
     * uses this size as the prefix.
     */
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (this.tagInfo != null) {
            size += CodedOutputByteBufferNano.computeMessageSize(1, this.tagInfo);
        }
        if (this.itemInfoList != null && this.itemInfoList.length > 0) {
            for (int i = 0; i < this.itemInfoList.length; i++) {
                ItemInfo element = this.itemInfoList[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if ((this.bitField0_ & 1) != 0) {
            return size + CodedOutputByteBufferNano.computeStringSize(3, this.cellId_);
        }
        return size;
    }

    public SlideBarCell mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            if (tag == 0) {
                return this;
            }
            // Tag 10 is field 1 with the length-delimited wire type; an existing tagInfo is merged
            // into, not replaced, so repeated records combine.
            if (tag == 10) {
                if (this.tagInfo == null) {
                    this.tagInfo = new TagInfo();
                }
                input.readMessage(this.tagInfo);
            } else if (tag == 18) {
                // Counts how many field-2 records follow back to back without consuming them, so
                // the array grows once; held elements are kept and new ones appended, e.g. 2
                // existing plus 3 in a row gives length 5.
                int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(input, 18);
                int i = this.itemInfoList == null ? 0 : this.itemInfoList.length;
                ItemInfo[] newArray = new ItemInfo[(i + arrayLength)];
                if (i != 0) {
                    System.arraycopy(this.itemInfoList, 0, newArray, 0, i);
                }
                while (i < newArray.length - 1) {
                    newArray[i] = new ItemInfo();
                    input.readMessage(newArray[i]);
                    // Consumes the repeated field-2 tag that the counting step saw; the last
                    // element skips this so the outer loop reads the following tag itself.
                    input.readTag();
                    i++;
                }
                newArray[i] = new ItemInfo();
                input.readMessage(newArray[i]);
                this.itemInfoList = newArray;
            } else if (tag != 26) {
                // Unknown fields are skipped; parsing stops when the skip reports false, as at the
                // end tag of an enclosing group.
                if (!WireFormatNano.parseUnknownField(input, tag)) {
                    return this;
                }
            } else {
                // Remaining case is tag 26, field 3 as a length-delimited string.
                this.cellId_ = input.readString();
                this.bitField0_ |= 1;
            }
        }
    }

    public static SlideBarCell parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new SlideBarCell(), data);
    }

    public static SlideBarCell parseFrom(CodedInputByteBufferNano input) throws IOException {
        return new SlideBarCell().mergeFrom(input);
    }
}
