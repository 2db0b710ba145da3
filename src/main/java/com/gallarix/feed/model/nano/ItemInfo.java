/*
 * Bundles the records linked to one item, its ItemMeta, an optional schema string, an ItemExtra
 * and a UserItemInfo, as a protobuf nano message. Nested messages count as present when non-null,
 * while the schema string uses bit 0x1 of bitField0_, so an explicitly set empty string is still
 * written. writeTo and computeSerializedSize visit fields 1 to 4 in order under the same
 * conditions, and mergeFrom accepts them in whatever order the input has.
 */
package com.gallarix.feed.model.nano;

/**
 * <pre>
 * 关联的信息
 * </pre>
 */
public final class ItemInfo extends
        com.google.protobuf.nano.MessageNano {
    /**
     * Shared zero-length array created once under the library's lock and reused by every caller.
     */
    private static volatile ItemInfo[] _emptyArray;
    public static ItemInfo[] emptyArray() {
        // Lazily initializes the empty array
        if (_emptyArray == null) {
            synchronized (
                    com.google.protobuf.nano.InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ItemInfo[0];
                }
            }
        }
        return _emptyArray;
    }

    private int bitField0_;

    // optional ItemMeta item_meta = 1;
    public ItemMeta itemMeta;

    // optional string item_schema = 2;
    private String itemSchema_;
    public String getItemSchema() {
        return itemSchema_;
    }
    /**
     * Rejects null with NullPointerException so writeString never meets a null; an unset schema
     * reads as "" and hasItemSchema tells the two apart.
     */
    public ItemInfo setItemSchema(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        itemSchema_ = value;
        bitField0_ |= 0x00000001;
        return this;
    }
    public boolean hasItemSchema() {
        return (bitField0_ & 0x00000001) != 0;
    }
    public ItemInfo clearItemSchema() {
        itemSchema_ = "";
        bitField0_ &= ~0x00000001;
        return this;
    }

    // optional ItemExtra item_extra = 3;
    public ItemExtra itemExtra;

    // optional UserItemInfo user_item_info = 4;
    public UserItemInfo userItemInfo;

    public ItemInfo() {
        clear();
    }

    /**
     * Restores the unset state: null messages, an empty schema string with its bit cleared, and a
     * stale cached size of -1.
     */
    public ItemInfo clear() {
        bitField0_ = 0;
        itemMeta = null;
        itemSchema_ = "";
        itemExtra = null;
        userItemInfo = null;
        cachedSize = -1;
        return this;
    }

    @Override
    public void writeTo(com.google.protobuf.nano.CodedOutputByteBufferNano output)
            throws java.io.IOException {
        if (itemMeta != null) {
            output.writeMessage(1, itemMeta);
        }
        // Only the presence bit decides; setting "" writes field 2 as a 1-byte tag plus a 1-byte
        // zero length.
        if ((bitField0_ & 0x00000001) != 0) {
            output.writeString(2, itemSchema_);
        }
        if (itemExtra != null) {
            output.writeMessage(3, itemExtra);
        }
        if (userItemInfo != null) {
            output.writeMessage(4, userItemInfo);
        }
        super.writeTo(output);
    }

    /**
     * Has to mirror writeTo field for field, since a parent embedding this message uses this count
     * as the length prefix in front of its bytes.
     */
    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        if (itemMeta != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(1, itemMeta);
        }
        if ((bitField0_ & 0x00000001) != 0) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeStringSize(2, itemSchema_);
        }
        if (itemExtra != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(3, itemExtra);
        }
        if (userItemInfo != null) {
            size += com.google.protobuf.nano.CodedOutputByteBufferNano
                    .computeMessageSize(4, userItemInfo);
        }
        return size;
    }

    /**
     * Tags 10, 18, 26 and 34 are fields 1 to 4, all length-delimited ((number << 3) | 2); tag 0
     * ends the input. Nested messages already present are merged into, a repeated schema string
     * replaces the earlier one, and unknown tags are skipped.
     */
    @Override
    public ItemInfo mergeFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        while (true) {
            int tag = input.readTag();
            switch (tag) {
                case 0:
                    return this;
                default: {
                    if (!com.google.protobuf.nano.WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                    break;
                }
                case 10: {
                    if (itemMeta == null) {
                        itemMeta = new ItemMeta();
                    }
                    input.readMessage(itemMeta);
                    break;
                }
                case 18: {
                    itemSchema_ = input.readString();
                    bitField0_ |= 0x00000001;
                    break;
                }
                case 26: {
                    if (itemExtra == null) {
                        itemExtra = new ItemExtra();
                    }
                    input.readMessage(itemExtra);
                    break;
                }
                case 34: {
                    if (userItemInfo == null) {
                        userItemInfo = new UserItemInfo();
                    }
                    input.readMessage(userItemInfo);
                    break;
                }
            }
        }
    }

    /**
     * Parses a complete byte array into a new ItemInfo, reporting malformed input as
     * InvalidProtocolBufferNanoException.
     */
    public static ItemInfo parseFrom(
            byte[] data)
            throws com.google.protobuf.nano.InvalidProtocolBufferNanoException {
        return com.google.protobuf.nano.MessageNano.mergeFrom(new ItemInfo(), data);
    }

    public static ItemInfo parseFrom(
            com.google.protobuf.nano.CodedInputByteBufferNano input)
            throws java.io.IOException {
        return new ItemInfo().mergeFrom(input);
    }
}
