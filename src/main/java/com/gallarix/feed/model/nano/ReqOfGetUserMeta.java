/*
 * Defines a message with no fields of its own. Parsing skips every field it meets, while writing
 * and size computation come unchanged from MessageNano.
 */
package com.gallarix.feed.model.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class ReqOfGetUserMeta extends MessageNano {

    private static volatile ReqOfGetUserMeta[] _emptyArray;
    /**
     * Double-checked lazy initialisation under the shared InternalNano lock. The volatile field
     * lets later callers see the array without locking, so every call after the first returns the
     * same zero-length instance.
     */
    public static ReqOfGetUserMeta[] emptyArray() {
        if (_emptyArray == null) {
            synchronized (
                    InternalNano.LAZY_INIT_LOCK) {
                if (_emptyArray == null) {
                    _emptyArray = new ReqOfGetUserMeta[0];
                }
            }
        }
        return _emptyArray;
    }

    public ReqOfGetUserMeta() {
        clear();
    }

    public ReqOfGetUserMeta clear() {
        cachedSize = -1;
        return this;
    }

    @Override
    public ReqOfGetUserMeta mergeFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        int tag;
        // Loops until readTag gives 0 (end of input) or parseUnknownField returns false (an
        // end-group tag). Every other tag's payload is skipped because no field is recognised.
        do {
            tag = input.readTag();
        } while (tag != 0 && WireFormatNano.parseUnknownField(input, tag));
        return this;
    }

    public static ReqOfGetUserMeta parseFrom(byte[] data)
            throws InvalidProtocolBufferNanoException {
        return MessageNano.mergeFrom(new ReqOfGetUserMeta(), data);
    }

    public static ReqOfGetUserMeta parseFrom(
            CodedInputByteBufferNano input)
            throws IOException {
        return new ReqOfGetUserMeta().mergeFrom(input);
    }
}
