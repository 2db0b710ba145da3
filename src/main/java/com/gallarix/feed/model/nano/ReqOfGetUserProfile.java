/*
 * Defines a field-less message. Parsing consumes and discards whatever fields the input holds, and
 * the empty encoding comes from MessageNano's inherited writeTo and size logic.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfGetUserProfile extends MessageNano {

    private static volatile ReqOfGetUserProfile[] _emptyArray;
    /**
     * Built once under InternalNano.LAZY_INIT_LOCK. The volatile read outside the lock keeps later
     * calls lock-free, and all callers share one zero-length array.
     */
    public static ReqOfGetUserProfile[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfGetUserProfile[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfGetUserProfile() {
        clear();
    }

    /**
     * Setting cachedSize to -1 marks the size as not yet computed, so the next getSerializedSize
     * call recomputes it instead of reusing a stale value.
     */
    public ReqOfGetUserProfile clear() {
        cachedSize = -1;
        return this;
    }

    @Override
    public ReqOfGetUserProfile mergeFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        int tag;
        // Each unknown field is skipped. The loop ends on tag 0 at end of input, or when
        // parseUnknownField reports an end-group tag by returning false.
        do {
            tag = input.readTag();
        } while (tag != 0 && WireFormatNano.parseUnknownField(input, tag));
        return this;
    }

    public static ReqOfGetUserProfile parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReqOfGetUserProfile(), data);
    }

    public static ReqOfGetUserProfile parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new ReqOfGetUserProfile().mergeFrom(input);
    }
}
