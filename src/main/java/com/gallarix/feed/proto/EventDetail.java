package com.gallarix.feed.proto;

import com.google.protobuf.nano.CodedInputByteBufferNano;

import java.io.IOException;

/**
 * What a video shows: its cover url (field 1), title (field 2) and duration in ms (field 3).
 */
public final class EventDetail extends FieldReader {
    public String coverUrl = "";
    public String title = "";
    public int duration;

    @Override
    boolean mergeField(CodedInputByteBufferNano input, int tag) throws IOException {
        if (tag == 10) {
            this.coverUrl = input.readString();
        } else if (tag == 18) {
            this.title = input.readString();
        } else if (tag == 24) {
            this.duration = input.readInt32();
        } else {
            return false;
        }
        return true;
    }
}
