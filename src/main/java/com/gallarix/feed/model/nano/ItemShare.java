package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/** What a video detail is shared with: shareUrl (1), imageUrl (2), title (3), content (4), strings written when not empty. */
public final class ItemShare extends MessageNano {
    private final String[] fields = {"", "", "", ""};

    public String getShareUrl() {
        return fields[0];
    }

    public ItemShare setShareUrl(String value) {
        fields[0] = value;
        return this;
    }

    public String getImageUrl() {
        return fields[1];
    }

    public ItemShare setImageUrl(String value) {
        fields[1] = value;
        return this;
    }

    public String getTitle() {
        return fields[2];
    }

    public ItemShare setTitle(String value) {
        fields[2] = value;
        return this;
    }

    public String getContent() {
        return fields[3];
    }

    public ItemShare setContent(String value) {
        fields[3] = value;
        return this;
    }

    @Override
    public void writeTo(CodedOutputByteBufferNano output) throws IOException {
        for (int i = 0; i < fields.length; i++) {
            if (!fields[i].isEmpty()) {
                output.writeString(i + 1, fields[i]);
            }
        }
        super.writeTo(output);
    }

    @Override
    protected int computeSerializedSize() {
        int size = super.computeSerializedSize();
        for (int i = 0; i < fields.length; i++) {
            if (!fields[i].isEmpty()) {
                size += CodedOutputByteBufferNano.computeStringSize(i + 1, fields[i]);
            }
        }
        return size;
    }

    @Override
    public ItemShare mergeFrom(CodedInputByteBufferNano input) throws IOException {
        while (true) {
            int tag = input.readTag();
            int field = tag >>> 3;
            if (field >= 1 && field <= fields.length && (tag & 7) == 2) {
                fields[field - 1] = input.readString();
            } else if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                return this;
            }
        }
    }
}
