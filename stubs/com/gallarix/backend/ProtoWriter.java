// Stand-in for the app's API backend (its hosts are not reachable from here): writes the protobuf answers field by field, with the field numbers of the app's messages.
package com.gallarix.backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

final class ProtoWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    ProtoWriter varint(int field, long value) {
        raw(field << 3);
        raw(value);
        return this;
    }

    ProtoWriter string(int field, String value) {
        return bytes(field, value.getBytes(StandardCharsets.UTF_8));
    }

    ProtoWriter message(int field, ProtoWriter message) {
        return bytes(field, message.toByteArray());
    }

    byte[] toByteArray() {
        return out.toByteArray();
    }

    private ProtoWriter bytes(int field, byte[] value) {
        raw(field << 3 | 2);
        raw(value.length);
        out.write(value, 0, value.length);
        return this;
    }

    private void raw(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }
}
